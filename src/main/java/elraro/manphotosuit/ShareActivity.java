/*
 * Final screen after editing. It shows the edited bitmap from the static StoragePaths.editedBitmap
 * and shares StoragePaths.tempFile through FileUtils helpers, so the editing flow must set both
 * before this activity starts. One click listener serves all seven tiles and picks the action by
 * comparing the clicked view with the fields set in initViews. The save tile only opens a preview
 * dialog of the file, and the home icon finishes the screen.
 */
package elraro.manphotosuit;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.armany.manphotoeditor.manphotosuit.R;
import com.bumptech.glide.Glide;

import elraro.manphotosuit.util.FileUtils;
import elraro.manphotosuit.util.StoragePaths;

import java.io.File;

public class ShareActivity extends BaseActivity {

    LinearLayout saveLayout, instagramLayout, twitterLayout, facebookLayout,
            whatsappLayout, messageLayout, moreLayout;
    ImageView shareImageView,dialogImageView,homeImageView;

    /**
     * Opens a dialog with no title and a transparent window background, so only the layout's own
     * shape shows. requestWindowFeature must come before setContentView, because the platform
     * rejects feature requests once content is set. The image load is posted to the image view's
     * queue and skipped when the file is null or missing, in which case the dialog still appears
     * with no image.
     */
    private void showPreviewDialog(final File file) {

        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shareimage);


        window.setBackgroundDrawableResource(
                android.R.color.transparent
        );

        dialogImageView= (ImageView) window.findViewById(R.id.dialog_image);

        dialogImageView.post(new Runnable() {
            @Override
            public void run() {
                if (file!=null&& file.exists()){
                    Glide.with(getActivity()).load(file.getPath()).into(dialogImageView);
                }
            }
        });

        dialog.show();

    }

    /**
     * Closes only this screen and returns to whatever activity lies beneath it in the task.
     */
    View.OnClickListener finishListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    View.OnClickListener shareListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Views are matched by identity, so initViews must assign these fields before any
            // click arrives.
            if(v==saveLayout){
                showPreviewDialog(StoragePaths.tempFile);
            }
            else if (v==instagramLayout){
                // For these targets FileUtils.shareToPackage takes the activity and a target
                // package name.
                FileUtils.shareToPackage(getActivity(),"com.instagram.android");
            }
            else if (v==twitterLayout){
                FileUtils.shareToPackage(getActivity(),"com.twitter.android");
            }
            else if (v==facebookLayout){
                FileUtils.shareToPackage(getActivity(),"com.facebook.katana");
            }
            else if (v==whatsappLayout){
                // This tile and the more tile pass the temp file itself to their helpers.
                FileUtils.shareFile(getActivity(),StoragePaths.tempFile);
            }
            else if (v==messageLayout){
                FileUtils.shareToPackage(getActivity(),"com.facebook.orca");
            }
            else if (v==moreLayout){
                FileUtils.shareMore(getActivity(),StoragePaths.tempFile);
            }

        }
    };

    public void initViews(){

        saveLayout= (LinearLayout) findViewById(R.id.lysavephoto);
        instagramLayout= (LinearLayout) findViewById(R.id.lyshareinsta);
        twitterLayout= (LinearLayout) findViewById(R.id.lysharetwitter);
        facebookLayout= (LinearLayout) findViewById(R.id.lysharefacebook);
        whatsappLayout= (LinearLayout) findViewById(R.id.lysharewhatsapp);
        messageLayout= (LinearLayout) findViewById(R.id.lysharemsg);
        moreLayout= (LinearLayout) findViewById(R.id.lysharemore);
        shareImageView= (ImageView) findViewById(R.id.shareImageView);
        homeImageView= (ImageView) findViewById(R.id.imagehome);

        saveLayout.setOnClickListener(shareListener);
        instagramLayout.setOnClickListener(shareListener);
        twitterLayout.setOnClickListener(shareListener);
        facebookLayout.setOnClickListener(shareListener);
        whatsappLayout.setOnClickListener(shareListener);
        messageLayout.setOnClickListener(shareListener);
        moreLayout.setOnClickListener(shareListener);

        // Posted to run after the first layout pass. It shows the static StoragePaths.editedBitmap,
        // so that bitmap must be set before this screen opens.
        shareImageView.post(new Runnable() {
            @Override
            public void run() {
                shareImageView.setImageBitmap(StoragePaths.editedBitmap);
            }
        });


        homeImageView.setOnClickListener(finishListener);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initViews();
    }


}
