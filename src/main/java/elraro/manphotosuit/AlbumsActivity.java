/*
 * Lists every entry of one storage folder in a grid and previews a tapped entry full screen, with
 * delete and share actions. onCreate must run initViews before loadPhotos, because loading hands
 * the list to photoAdapter. A tap decodes the file, scales it to the grid's size and leaves the
 * bitmap and file in StoragePaths for other screens. Grid positions index photoPaths directly, so
 * delete removes the entry at the same position and refreshes the adapter to keep both aligned.
 * Share leaves this screen, and its only hand-off is the StoragePaths state set on tap.
 */
package elraro.manphotosuit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.armany.manphotoeditor.manphotosuit.R;

import elraro.manphotosuit.adapter.PhotoAdapter;
import elraro.manphotosuit.util.ImageCache;
import elraro.manphotosuit.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the files saved under StoragePaths.fotosuitPath. Tapping one opens a full-screen preview with
 * delete and share.
 */
public class AlbumsActivity extends BaseActivity {
    GridView gridView;
    PhotoAdapter photoAdapter;
    ImageLoader dialogImageLoader;
    /**
     * Holds paths in the order listFiles returned them, and a grid position is used as an index
     * into it.
     */
    ArrayList<String> photoPaths = new ArrayList<>();
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The path is stored before any check, so even an entry that fails to decode stays
            // recorded as the selection.
            ImageCache.selectedImagePath = photoPaths.get(position);
            if (ImageCache.selectedImagePath.length() != 0) {
                File file = new File(photoPaths.get(position));
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap photo = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                // An entry that does not decode as an image, such as a subfolder, opens nothing.
                if (photo == null) {
                    return;
                }
                // Scales to the grid's current size with no regard for aspect ratio; for example,
                // a 4000x3000 photo in a 1080x1500 grid becomes a stretched 1080x1500 bitmap.
                StoragePaths.editedBitmap = Bitmap.createScaledBitmap(photo, parent.getWidth(), parent.getHeight(), true);
                StoragePaths.tempFile = file;
                // Passes the position so the delete action can remove the matching list entry.
                showPhotoDialog(photoPaths.get(position), position);
            }
        }
    };

    /**
     * Asks the media scanner to rescan the path so its index reflects the deletion. The toast
     * comes from the scan callback, and nothing happens at all when the file is already gone.
     */
    private void deletePhoto(final String path) {
        final File file = new File(path);
        if (file.exists()) {
            file.delete();
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Toast.makeText(getApplicationContext(), "Delete Successfully", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Adds every entry of the folder, including subfolders and non-images, with no filtering or
     * sorting.
     */
    private void loadPhotos() {
        File file = new File(StoragePaths.fotosuitPath);
        if (file.exists()) {
            File[] contents = file.listFiles();
            for (File f : contents) {
                photoPaths.add(f.getPath());
            }
            photoAdapter.setPhotos(photoPaths);
        } else showToast("Not photo yet", Toast.LENGTH_LONG);
    }

    private void showPhotoDialog(final String path, final int position) {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_saveimage);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final ImageView dialogImageView = (ImageView) window.findViewById(R.id.dialog_image);
        LinearLayout deleteLayout = (LinearLayout) window.findViewById(R.id.lydelete);
        LinearLayout shareLayout = (LinearLayout) window.findViewById(R.id.lyshare);
        dialogImageView.post(new Runnable() {
            @Override
            public void run() {
                dialogImageLoader.displayImage("file:///" + path, dialogImageView);
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: delete the file, drop the list entry at the tapped position, then
                // push the list back to the adapter so later positions line up again.
                deletePhoto(path);
                photoPaths.remove(position);
                photoAdapter.setPhotos(photoPaths);
                photoAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts ShareActivity without extras and finishes this screen.
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Sets full-screen width and height after show(), overriding the layout's size for this
        // window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Creates the image loader used by the preview dialog, then attaches the adapter and tap
     * handler to the grid.
     */
    public void initViews() {
        dialogImageLoader = ImageCache.initImageLoader(getApplicationContext());
        gridView = (GridView) findViewById(R.id.gridview);
        photoAdapter = new PhotoAdapter(getApplicationContext());
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        initViews();
        loadPhotos();
    }
}
