/*
 * Shows a crop editor over an image whose file path was placed in ImageCache before launch. The
 * image loads asynchronously, so the crop view stays empty until the loader's callback delivers
 * the bitmap. Ten option rows share one click listener, which matches the tapped view by reference
 * and sets either a preset mode or a fixed width:height ratio. The result goes back through static
 * state rather than the result intent, so a caller must read StoragePaths.editedBitmap on
 * RESULT_OK.
 */
package elraro.manphotosuit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.armany.manphotoeditor.manphotosuit.R;
import com.isseiaoki.simplecropview.CropImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import elraro.manphotosuit.util.ImageCache;
import elraro.manphotosuit.util.StoragePaths;

/**
 * Crops the image whose path is in ImageCache.selectedImagePath. Done writes the crop to
 * StoragePaths.editedBitmap and returns RESULT_OK.
 */
public class CropImageActivity extends BaseActivity {
    /**
     * cropModeClickListener compares views against these references, so each one must be assigned
     * in initViews before any tap.
     */
    LinearLayout freeCropLayout, fitImageLayout, squareLayout, ratio4x3Layout,
            ratio3x2Layout, ratio16x9Layout, ratio3x4Layout, ratio2x3Layout,
            ratio9x16Layout, ratio4x5Layout;
    ImageView doneButton;
    private CropImageView cropImageView;
    // Click Listeners
    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Overwrites the shared bitmap, replacing whatever the calling screen had stored
            // there.
            StoragePaths.editedBitmap = cropImageView.getCroppedBitmap();
            setResult(RESULT_OK);
            finish();
        }
    };
    /**
     * Compares by identity, so a view that matches none of the fields does nothing. setCustomRatio
     * takes width then height; for example, 16, 9 gives a frame 16 units wide for every 9 tall,
     * and 9, 16 gives the portrait form.
     */
    View.OnClickListener cropModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view == freeCropLayout) cropImageView.setCropMode(CropImageView.CropMode.FREE);
            else if (view == fitImageLayout)
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
            else if (view == squareLayout) cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            else if (view == ratio4x3Layout) cropImageView.setCustomRatio(4, 3);
            else if (view == ratio3x2Layout) cropImageView.setCustomRatio(3, 2);
            else if (view == ratio16x9Layout) cropImageView.setCustomRatio(16, 9);
            else if (view == ratio3x4Layout) cropImageView.setCustomRatio(3, 4);
            else if (view == ratio2x3Layout) cropImageView.setCustomRatio(2, 3);
            else if (view == ratio9x16Layout) cropImageView.setCustomRatio(9, 16);
            else if (view == ratio4x5Layout) cropImageView.setCustomRatio(4, 5);
        }
    };

    private void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // Each layout id maps to one preset here, so changing the layout means updating these
        // pairs and the listener's branches together.
        freeCropLayout = (LinearLayout) findViewById(R.id.lycrop1);
        fitImageLayout = (LinearLayout) findViewById(R.id.lycrop2);
        squareLayout = (LinearLayout) findViewById(R.id.lycrop4);
        ratio4x3Layout = (LinearLayout) findViewById(R.id.lycrop5);
        ratio3x2Layout = (LinearLayout) findViewById(R.id.lycrop6);
        ratio16x9Layout = (LinearLayout) findViewById(R.id.lycrop7);
        ratio3x4Layout = (LinearLayout) findViewById(R.id.lycrop8);
        ratio2x3Layout = (LinearLayout) findViewById(R.id.lycrop9);
        ratio9x16Layout = (LinearLayout) findViewById(R.id.lycrop10);
        ratio4x5Layout = (LinearLayout) findViewById(R.id.lycrop11);

        doneButton = (ImageView) findViewById(R.id.imgdone);
        freeCropLayout.setOnClickListener(cropModeClickListener);
        fitImageLayout.setOnClickListener(cropModeClickListener);
        squareLayout.setOnClickListener(cropModeClickListener);
        ratio4x3Layout.setOnClickListener(cropModeClickListener);
        ratio3x2Layout.setOnClickListener(cropModeClickListener);
        ratio16x9Layout.setOnClickListener(cropModeClickListener);
        ratio3x4Layout.setOnClickListener(cropModeClickListener);
        ratio2x3Layout.setOnClickListener(cropModeClickListener);
        ratio9x16Layout.setOnClickListener(cropModeClickListener);
        ratio4x5Layout.setOnClickListener(cropModeClickListener);

        // setImageBitmap runs only from onLoadingComplete, so a failed load leaves the crop view
        // without an image.
        imageLoader.loadImage("file:///" + ImageCache.selectedImagePath, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                cropImageView.setImageBitmap(loadedImage);
            }
        });
        // Wires the done button after the load request; done can be pressed before the bitmap
        // arrives.
        doneButton.setOnClickListener(doneClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimageview);
        initViews();
    }
}
