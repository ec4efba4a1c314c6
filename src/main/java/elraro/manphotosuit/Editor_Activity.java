/*
 * Composes a draggable background picture with a suit image stacked above it inside canvasLayout.
 * At startup, the suit asset names are listed on a worker thread and added to stickers on the UI
 * thread. The suit button opens a grid dialog, and the choice comes back through onAssetSelected,
 * which loads that asset into suitImage. The gallery button picks an image (request 101), resolves
 * it to a file, sends it to cropping (request 15) and uses the cropped bitmap as the new
 * background. Save captures the canvas into the shared bitmap and opens the edit screen (request
 * 10); when that returns RESULT_OK, this screen finishes with RESULT_OK.
 */
package elraro.manphotosuit;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.armany.manphotoeditor.manphotosuit.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elraro.callback.AssetSelectListener;
import elraro.manphotosuit.adapter.StickerAdapter;
import elraro.manphotosuit.listener.DragTouchListener;
import elraro.manphotosuit.model.NameHolder;
import elraro.manphotosuit.util.ImageCache;
import elraro.manphotosuit.util.StoragePaths;
import elraro.manphotosuit.util.UriPathResolver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Composes a background photo with a suit sticker over it. Saving copies canvasLayout into
 * StoragePaths.editedBitmap and continues to EditPhotoSuit_Activity.
 */
public class Editor_Activity extends BaseActivity implements AssetSelectListener {
    LinearLayout rightLayout, galleryLayout, suitLayout;
    ImageView saveImage, backImage, suitImage;
    FrameLayout canvasLayout;
    /**
     * Kept so onAssetSelected can dismiss it; each opening replaces it with a new dialog.
     */
    Dialog stickerDialog;
    private InterstitialAd interstitialAd;
    /**
     * Stays empty until the loader's onPostExecute adds the names on the UI thread.
     */
    ArrayList<NameHolder> stickers = new ArrayList<>();

    private void initViews() {
        galleryLayout = (LinearLayout) findViewById(R.id.lyGallery);
        rightLayout = (LinearLayout) findViewById(R.id.lyRight);
        suitLayout = (LinearLayout) findViewById(R.id.lySuit);
        saveImage = (ImageView) findViewById(R.id.imagesave);
        canvasLayout = (FrameLayout) findViewById(R.id.canvasSuit);
        backImage = (ImageView) findViewById(R.id.backImageview);
        suitImage = (ImageView) findViewById(R.id.fontImageview);

        // Asset names are listed off the UI thread and added to the stickers field on it.
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
            // Filled on the worker thread and merged into stickers only in onPostExecute, so the
            // field itself is touched only on the UI thread.
            ArrayList<NameHolder> names = new ArrayList<>();

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Produces titles like suits/name.png, the form onAssetSelected later prefixes
                // with the asset URI root.
                loadAssetStickers("suits", "suits/", names);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                stickers.addAll(names);

            }
        }, new Void[0]);

        // Shows the bitmap the previous screen left in shared state; the touch listener is
        // attached to the background view only.
        backImage.setImageBitmap(StoragePaths.editedBitmap);
        backImage.setOnTouchListener(new DragTouchListener());

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 101);
            }
        });

        suitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStickerDialog(stickers);
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button just fires the save button's handler.
                saveImage.performClick();
            }
        });

        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a separate capture task.
                new SaveImageTask().execute();
            }
        });

    }

    /**
     * For example, the file a.png listed under folder suits with actualFolder suits/ becomes the
     * title suits/a.png. If list throws, filenames stays the empty array, so the sort and the loop
     * add nothing.
     */
    private void loadAssetStickers(String folder, String actualFolder, ArrayList<NameHolder> names) {
        AssetManager assetManager = getResources().getAssets();
        String[] filenames = new String[0];
        NameHolder dataHolder = null;
        try {
            filenames = assetManager.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Arrays.sort(filenames, new NaturalOrderComparator());
        if (filenames != null)
            for (int i = 0; i < filenames.length; i++) {
                dataHolder = new NameHolder();
                dataHolder.title = actualFolder + filenames[i];
                names.add(dataHolder);
            }
    }

    /**
     * Opens a full-screen dialog with a two-column grid and passes this activity as the adapter's
     * selection listener.
     */
    private void showStickerDialog(ArrayList<NameHolder> names) {
        stickerDialog = new Dialog(this);
        Window window = stickerDialog.getWindow();
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        window.setBackgroundDrawableResource(R.color.screen_color);

        RecyclerView recyclerView = (RecyclerView) window.findViewById(
                R.id.recycler_view);
        StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(), this);

        recyclerView.setLayoutManager(
                new GridLayoutManager(getApplicationContext(), 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(stickerAdapter);
        // The adapter is given the stickers list itself, filled once the loader finishes.
        stickerAdapter.setStickers(names);

        // Sets full-screen width and height after show(), overriding the layout's size for this
        // window.
        stickerDialog.show();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * onAdClosed does not request another ad; requestAd runs only from onCreate.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admobfull));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onAssetSelected(String assetPath) {
        Glide.with(getApplicationContext())
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .into(suitImage);
        stickerDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101) {
            try {
                final Uri pickedImage = data.getData();
                // Turns the picked URI into a file path; if no file exists at that path, a toast
                // is shown instead of cropping.
                String path = UriPathResolver.resolvePath(getApplicationContext(), pickedImage);
                File file = new File(path);
                if (file.exists()) {
                    Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);
                    // The crop screen reads its input from ImageCache.selectedImagePath, so the
                    // path is set before it starts.
                    ImageCache.selectedImagePath = path;
                    startActivityForResult(intent, 15);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Proper Image", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (resultCode == RESULT_OK) {
            // Request 10 means editing finished, so OK is passed to this screen's caller.
            if (requestCode == 10) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 15) {
                // Request 15 is the crop; CropImageActivity left its result in
                // StoragePaths.editedBitmap.
                backImage.setImageBitmap(StoragePaths.editedBitmap);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);
        // initViews runs before the ad is created, and the ad is created before requestAd, which
        // uses it.
        initViews();
        interstitialAd = createInterstitialAd();
        requestAd();
    }

    /**
     * Captures the canvas in doInBackground, then opens the edit screen from onPostExecute on the
     * UI thread.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {
        private File outputFile = null;

        @Override

        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            return captureCanvas(params);
        }

        protected Void captureCanvas(Void[] v) {
            // The capture replaces the shared bitmap, which EditPhotoSuit_Activity displays when
            // it starts.
            StoragePaths.editedBitmap = captureView(canvasLayout);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            launchEditor(result);
        }

        protected void launchEditor(Void result) {
            super.onPostExecute(result);
            Intent intent = new Intent(getActivity(), EditPhotoSuit_Activity.class);
            // Starts the edit screen under request 10, which onActivityResult handles, then shows
            // an ad if one is loaded.
            startActivityForResult(intent, 10);
            showInterstitial();
        }
    }
}
