/*
 * Shows the current shared bitmap and routes it to the crop, eraser or background screens. The
 * crop and eraser screens write their output into StoragePaths.editedBitmap, so on RESULT_OK the
 * preview is simply reloaded from there. The background action waits one second, starts its screen
 * and shows an interstitial if one has loaded; the save button triggers the same action. When the
 * background screen returns RESULT_OK, this screen passes that result to its own caller and
 * finishes. The ad is created and requested in onCreate after the views are set up, and each time
 * an ad closes, another is requested.
 */
package elraro.manphotosuit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.armany.manphotoeditor.manphotosuit.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elraro.manphotosuit.cutpase.CropView;
import elraro.manphotosuit.cutpase.Eraser;
import elraro.manphotosuit.util.StoragePaths;

/**
 * Opens crop (101), eraser (102) or background change (10). The first two refresh the preview from
 * StoragePaths.editedBitmap; the last ends this screen.
 */
public class EditPhotoSuit_Activity extends BaseActivity {
    LinearLayout editLayout, eraseLayout, backgroundLayout;
    ImageView editImage, saveImage;
    /**
     * Assigned in onCreate; onAdClosed calls requestAd, so a new ad starts loading after each one
     * is dismissed.
     */
    private InterstitialAd interstitialAd;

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
                requestAd();
            }
        });
        return interstitialAd;
    }

    /**
     * Does nothing unless an ad has finished loading, and navigation continues either way.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Dereferences interstitialAd, so the field must be assigned first, as onCreate does.
     */
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void initViews() {
        editLayout = (LinearLayout) findViewById(R.id.ly1);
        eraseLayout = (LinearLayout) findViewById(R.id.ly2);
        backgroundLayout = (LinearLayout) findViewById(R.id.ly3);
        editImage = (ImageView) findViewById(R.id.imgEdit);
        saveImage = (ImageView) findViewById(R.id.imagesave);
        // The preview starts from whatever bitmap the previous screen left in shared state.
        editImage.setImageBitmap(StoragePaths.editedBitmap);
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CropView.class);
                startActivityForResult(intent, 101);
            }
        });
        eraseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Eraser.class);
                startActivityForResult(intent, 102);
            }
        });
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap schedules its own launch 1000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(EditPhotoSuit_Activity.this, BackgroudChange_Activity.class);
                        startActivityForResult(intent, 10);
                        // Called right after the new screen is started, and only shows an ad if
                        // one is loaded.
                        showInterstitial();
                    }
                }, 1000);

            }
        });
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save reuses the background flow, including its delay and ad.
                backgroundLayout.performClick();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                editImage.setImageBitmap(StoragePaths.editedBitmap);
            }
            if (requestCode == 102) {
                editImage.setImageBitmap(StoragePaths.editedBitmap);
            }
            if (requestCode == 10) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editphoto);
        initViews();
        // createInterstitialAd must come before requestAd, which uses the field it sets.
        interstitialAd = createInterstitialAd();
        requestAd();
    }
}
