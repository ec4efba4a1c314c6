/*
 * Callback that receives the path of an asset the user picked.
 */
package elraro.callback;

public interface AssetSelectListener {
    public void onAssetSelected(String assetPath);
}
