/*
 * Lets the user trace a shape over an image and keep either the inside or the outside of it.
 * onCreate takes StoragePaths.editedBitmap, scales it to fit the screen less fixed margins, sizes
 * the crop area to match and places a CropOverlayView on it. The overlay's shared static point
 * list then feeds applyMask. The done button masks the image into imageView, and saveImage
 * captures the root layout after a delay, writes the capture back to StoragePaths.editedBitmap and
 * finishes with RESULT_OK. Rotate and reset rebuild the overlay on the current bitmap, which is
 * held in a static field.
 */
package elraro.manphotosuit.cutpase;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.armany.manphotoeditor.manphotosuit.R;
import elraro.manphotosuit.util.StoragePaths;

public class CropView extends AppCompatActivity {

  ImageButton doneButton;
  CropOverlayView cropOverlay;
  RelativeLayout cropLayout;
  ImageView showView;
  /**
   * Working image, static so there is one copy per process; the rotate click replaces it, and
   * resetCrop and applyMask read whatever it holds at that moment.
   */
  static Bitmap bitmap;
  int bitmapWidth, bitmapHeight;
  ImageView imageView;
  ImageButton rotateButton;
  /**
   * Extra angle added to the 90 degrees each rotate click applies; the click folds it back to 0
   * once it equals 360.
   */
  int rotation = 0;
  int screenWidth, screenHeight;
  RelativeLayout rootLayout;
  String manufacturer;
  ProgressDialog progressDialog;
  ImageButton resetButton;
  ImageView saveView;
  boolean adReady = false;
  private BroadcastReceiver adReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      intent.getExtras().getBoolean("adLoaded");
    }
  };

  /**
   * Returns a new bitmap turned by angle degrees; createBitmap with the matrix sizes the result to
   * the rotated bounds, so turning 800x600 by 90 gives 600x800, and the final true turns on
   * filtering.
   */
  public static Bitmap rotateBitmap(Bitmap source, float angle) {
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
  }

  // Scales the bitmap to fit within the given bounds, keeping its aspect ratio
  public Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
    int width = bm.getWidth();
    int height = bm.getHeight();

    float originalWidth = width;
    float originalHeight = height;

    float finalWidth = originalWidth;
    float finalHeight = originalHeight;

    // Scaling is skipped only when both sides already equal the bounds; otherwise the smaller
    // ratio wins, so small images are enlarged too. For 2000x1000 into 1050x1860: widthScale
    // 0.525, heightScale 1.86, so 0.525 gives 1050x525.
    if (originalHeight != maxHeight || originalWidth != maxWidth) {
      float widthScale = maxWidth / originalWidth;
      float heightScale = maxHeight / originalHeight;

      float newScale = heightScale;
      if (widthScale < heightScale) {
        newScale = widthScale;
      }

      finalWidth = originalWidth * newScale;
      finalHeight = originalHeight * newScale;
    }

    // Casting to int truncates, so a side of 532.5 becomes 532.
    return Bitmap.createScaledBitmap(bm, (int) finalWidth, (int) finalHeight, true);
  }

  // Draws the traced path and keeps either the inside or the outside of it
  public void applyMask(boolean keepInside) {
    // Requires at least one traced point because points.get(0) is read; the done button calls this
    // only when the list is non-empty. Point coordinates are used directly as bitmap coordinates,
    // since the bitmap is drawn at 0,0 and the overlay was built for it.
    Bitmap newBitmap = Bitmap.createBitmap(screenWidth, screenHeight, bitmap.getConfig());
    Canvas canvas = new Canvas(newBitmap);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    Path path = new Path();
    // Starts at the first traced point and joins every point with straight lines.
    path.moveTo(CropOverlayView.points.get(0).x, CropOverlayView.points.get(0).y);
    for (int i = 0; i < CropOverlayView.points.size(); i++) {
      path.lineTo(CropOverlayView.points.get(i).x, CropOverlayView.points.get(i).y);
    }
    // With the default fill style the path is filled as if closed, leaving opaque pixels inside
    // the trace and transparent ones outside it.
    canvas.drawPath(path, paint);
    // SRC_IN keeps image pixels only where the filled path is opaque; SRC_OUT keeps them only
    // where it is transparent, that is, outside the trace.
    if (keepInside) {
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    } else {
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }
    canvas.drawBitmap(bitmap, 0, 0, paint);
    imageView.setImageBitmap(newBitmap);
  }

  /**
   * Clears the masked result and swaps in a fresh overlay sized to the current bitmap, which after
   * a rotation is the rotated one; the layout is resized before the overlay is added.
   */
  public void resetCrop() {
    imageView.setImageBitmap(null);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
    params.height = bitmap.getHeight();
    params.width = bitmap.getWidth();
    cropLayout.setLayoutParams(params);
    cropLayout.removeAllViews();
    cropOverlay = new CropOverlayView(CropView.this, bitmap);
    cropLayout.addView(cropOverlay);
  }

  // Renders the root layout into a new bitmap; returns null on failure
  public Bitmap captureView() {
    RelativeLayout v;
    Bitmap b = null;
    try {
      v = (RelativeLayout) findViewById(R.id.rootRelative);
      // A transparent background keeps cut-away areas transparent in the ARGB_8888 capture.
      v.setBackgroundColor(Color.TRANSPARENT);
      // Uses measured sizes, so the view must already have been laid out; a zero size makes
      // createBitmap throw, and the catch turns that into a null result.
      b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(b);
      v.draw(c);
    }
    catch (Exception e) {

    }
    return b;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      getSupportActionBar().hide();

      // Below Jelly Bean the fullscreen flag is set before the content view; it is added again
      // below for every version.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
      }
      setContentView(R.layout.activity_crop_view);
      manufacturer = Build.MANUFACTURER;
      getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
      cropLayout = (RelativeLayout) findViewById(R.id.crop_it);
      resetButton = (ImageButton) findViewById(R.id.reset);
      doneButton = (ImageButton) findViewById(R.id.done);
      showView = (ImageView) findViewById(R.id.show);
      imageView = (ImageView) findViewById(R.id.our_image);
      rotateButton = (ImageButton) findViewById(R.id.rotate);
      saveView = (ImageView) findViewById(R.id.imagesave);
      rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
      // Stays invisible until the done button is pressed.
      rootLayout.setVisibility(View.INVISIBLE);
      bitmap = StoragePaths.editedBitmap;
      // The manufacturer checks are case sensitive and match only exactly samsung or Sony.
      if (manufacturer.equals("samsung")) {
        Toast.makeText(CropView.this, "Check now Rotation Required or not", Toast.LENGTH_SHORT).show();
      }
      else if (manufacturer.equals("Sony")) {
        Toast.makeText(CropView.this, "Check now Rotation Required or not", Toast.LENGTH_SHORT).show();
      }
      bitmapWidth = bitmap.getWidth();
      bitmapHeight = bitmap.getHeight();
      DisplayMetrics d = getResources().getDisplayMetrics();
      screenWidth = d.widthPixels;
      screenHeight = d.heightPixels;
      final float scale = getResources().getDisplayMetrics().density;
      // Margins of 15dp across and 30dp down, in pixels; at density 2.0 that is 30 and 60 px, so a
      // 1080x1920 screen gives bounds of 1050x1860.
      int width = 15;
      width = (int) (width * scale);
      int height = 30;
      height = (int) (height * scale);
      bitmap = scaleBitmap(bitmap, screenWidth - width, screenHeight - height);
      // The crop area takes exactly the scaled bitmap's size, so the overlay's touch coordinates
      // match bitmap pixels.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
      params.height = bitmap.getHeight();
      params.width = bitmap.getWidth();
      cropLayout.setLayoutParams(params);
      cropOverlay = new CropOverlayView(CropView.this, bitmap);
      cropLayout.addView(cropOverlay);
      rotateButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Replaces the shared bitmap with a rotated copy fitted to the same screen margins as in
          // onCreate, then rebuilds the overlay at the new size.
          bitmap = scaleBitmap(rotateBitmap(bitmap, rotation + 90), screenWidth - (int) (15 * scale), screenHeight - (int) (30 * scale));
          imageView.setImageBitmap(null);
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
          params.height = bitmap.getHeight();
          params.width = bitmap.getWidth();
          cropLayout.setLayoutParams(params);
          cropLayout.removeAllViews();
          cropOverlay = new CropOverlayView(CropView.this, bitmap);
          cropLayout.addView(cropOverlay);
          if (rotation == 360) {
            rotation = 0;
          }
        }
      });
      resetButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          resetCrop();
        }
      });
      saveView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The save view acts exactly like the done button.
          doneButton.performClick();
        }
      });
      doneButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          rootLayout.setVisibility(View.VISIBLE);
          // With no traced points there is nothing to mask, so the activity finishes without
          // setting a result, the caller gets the default canceled result, and
          // StoragePaths.editedBitmap keeps its value.
          if (CropOverlayView.points.size() == 0) {
            finish();
          }
          else {
            // The masked image has to be in imageView before saveImage captures the layout.
            boolean keepInside = CropOverlayView.keepsInside();
            applyMask(keepInside);
            saveImage();
          }
        }
      });
  }

  @Override
  protected void onDestroy() {

    LocalBroadcastManager.getInstance(this).unregisterReceiver(adReceiver);
    super.onDestroy();
  }

  public void saveImage() {
    // The dialog stays up for the fixed 1000 ms delay, after which the Handler runs the capture on
    // the main thread, once the layout has been made visible and the masked image set.
    progressDialog = ProgressDialog.show(CropView.this, "Please Wait", "Image is processing");
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // A null capture is stored as it is, replacing the previous edited bitmap.
        StoragePaths.editedBitmap = captureView();
        progressDialog.dismiss();
        setResult(RESULT_OK);
        finish();
      }
    }, 1000);
  }
}
