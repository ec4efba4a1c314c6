/*
 * Shows a PaintView over StoragePaths.editedBitmap so the user can erase or draw on it, then
 * writes the result back. onCreate builds the screen, sizes the paint area to the screen width and
 * the screen height less 120dp, and places the PaintView as the first child of that area. The draw
 * and zoom buttons flip the static drawMode flag, while the undo button and the brush slider act
 * on the PaintView directly. saveImage applies pending strokes, collects the bitmap after a delay
 * and finishes with RESULT_OK.
 */
package elraro.manphotosuit.cutpase;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.armany.manphotoeditor.manphotosuit.R;
import elraro.manphotosuit.util.StoragePaths;

public class Eraser extends AppCompatActivity implements View.OnClickListener {

  int canvasHeight;
  int brushSize;
  int screenWidth;
  SeekBar seekBar;
  ProgressDialog progressDialog;
  /**
   * Last saved result, static so it outlives the activity instance; saveImage fills it from the
   * paint view or from its drawing cache.
   */
  static Bitmap resultBitmap;
  /**
   * True after the draw button and false after the zoom button; it starts true and, being static,
   * keeps its last value across activity launches.
   */
  public static boolean drawMode = true;
  private ImageButton drawButton, zoomButton;
  private ImageButton undoButton;
  private PaintView paintView;

  @Override
  public void onClick(View v) {
    // Compares the clicked view with each button; any other view routed here changes nothing.
    if (drawButton.equals(v)) {
      drawMode = true;
    }
    else if (zoomButton.equals(v)) {
      drawMode = false;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      getSupportActionBar().hide();

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
      }
      setContentView(R.layout.activity_eraser);
      seekBar = (SeekBar) findViewById(R.id.seek);
      // Starts hidden; showSlider toggles it.
      seekBar.setVisibility(View.INVISIBLE);
      drawButton = (ImageButton) findViewById(R.id.draw);
      zoomButton = (ImageButton) findViewById(R.id.zoom);
      undoButton = (ImageButton) findViewById(R.id.undo);
      undoButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          paintView.undo();
        }
      });
      drawButton.setOnClickListener(this);
      zoomButton.setOnClickListener(this);
      Bitmap bitmap = StoragePaths.editedBitmap;

      final RelativeLayout paintLayout = (RelativeLayout) findViewById(R.id.paintlayout);
      getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
      final float scale = getResources().getDisplayMetrics().density;
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      screenWidth = displayMetrics.widthPixels;
      int heightPx = displayMetrics.heightPixels;
      // Keeps 120dp of the screen height for the rest of the layout; at density 3.0 on a 1920 px
      // screen the canvas gets 1920 - 360 = 1560 px.
      heightPx -= (int) (120 * scale);
      int bitmapWidth = bitmap.getWidth();
      canvasHeight = heightPx;
      ViewTreeObserver vto = paintLayout.getViewTreeObserver();
      // Resizes the paint area once, before its first draw
      vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        int measuredWidth, measuredHeight;

        public boolean onPreDraw() {

          // The listener removes itself first, so the resize runs only on the first pre-draw.
          paintLayout.getViewTreeObserver().removeOnPreDrawListener(this);
          measuredHeight = paintLayout.getMeasuredHeight();
          measuredWidth = paintLayout.getMeasuredWidth();
          paintLayout.getLayoutParams().width = screenWidth;

          paintLayout.getLayoutParams().height = canvasHeight;
          // Returning true lets the current draw go ahead; requestLayout applies the new size on
          // the next layout pass.
          paintLayout.requestLayout();
          return true;
        }
      });
      paintView = new PaintView(Eraser.this, bitmap);
      // Added at index 0 so it draws beneath the layout's other children; the fallback in
      // saveImage depends on it being child 0.
      paintLayout.addView(paintView, 0);
      paintView.setBackgroundColor(Color.TRANSPARENT);
  }

  public void saveImage(View v) {
    // Pending strokes are applied only when hasDrawing reports some, and before the delayed read.
    if (paintView.hasDrawing()) {
      paintView.applyDrawing();
    }
    progressDialog = ProgressDialog.show(Eraser.this, "Please Wait", "Image is processing");
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        resultBitmap = paintView.getErasedBitmap();
        // When getErasedBitmap gives null, the paint view's drawing cache is copied instead.
        if (resultBitmap == null) {
          RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.paintlayout);
          View v = relativeLayout.getChildAt(0);
          v.setDrawingCacheEnabled(true);
          // The cache holds the view as drawn, at the view's size rather than the source bitmap's.
          Bitmap b = v.getDrawingCache(true);
          resultBitmap = Bitmap.createBitmap(b);
        }
        StoragePaths.editedBitmap = resultBitmap;
        progressDialog.dismiss();
        setResult(RESULT_OK);
        finish();
      }
    }, 1000);
  }

  public void showSlider(View v) {
    ImageButton brush = (ImageButton) findViewById(R.id.brush);
    if (seekBar.getVisibility() == View.VISIBLE) {
      // Hidden with GONE here but INVISIBLE at start; either way the next tap shows it.
      seekBar.setVisibility(View.GONE);
    }
    else {
      seekBar.setVisibility(View.VISIBLE);
      // Each time the slider is shown it is reset to a 0 to 100 range at 30, and the brush is set
      // to 30 to match, dropping any earlier size.
      seekBar.setMax(100);
      seekBar.setProgress(30);
      paintView.setBrushSize(30);
      seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar v, int progress, boolean fromUser) {
          // Progress maps straight to brush size, so the brush can be set to 0.
          brushSize = progress;
          paintView.setBrushSize(brushSize);
        }
      });
    }
  }
}
