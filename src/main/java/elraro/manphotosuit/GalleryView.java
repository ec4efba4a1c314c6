/*
 * Shows the device's images from MediaStore in a grid, most recently modified first. When
 * FileUtils.shouldAddCameraTile allows, an empty-string entry is placed first as a camera tile.
 * Tapping a non-empty entry stores its path in ImageCache.selectedImagePath; a background task
 * then either starts Editor_Activity (when the launching intent lacks the getPhoto extra) or only
 * sets RESULT_OK, and it finishes this screen in both cases.
 */
package elraro.manphotosuit;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.os.AsyncTaskCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.armany.manphotoeditor.manphotosuit.R;

import elraro.manphotosuit.adapter.PhotoAdapter;
import elraro.manphotosuit.util.FileUtils;
import elraro.manphotosuit.util.ImageCache;

import java.util.ArrayList;

public class GalleryView extends BaseActivity {
    GridView gridView;
    PhotoAdapter photoAdapter;
    /**
     * Index 0 may be the empty camera tile, which shifts every photo by one; grid positions index
     * this list directly.
     */
    ArrayList<String> photoPaths = new ArrayList<>();
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The path goes on through ImageCache.selectedImagePath rather than an intent extra.
            ImageCache.selectedImagePath = photoPaths.get(position);
            // The empty camera-tile entry fails this test, so tapping it only leaves the stored
            // path empty.
            if (ImageCache.selectedImagePath.length() != 0) {
                AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // With the getPhoto extra, no editor is opened; only RESULT_OK is
                        // returned, and the path stays in ImageCache.
                        if (!getIntent().hasExtra("getPhoto")) {
                            Intent editorIntent = new Intent(getApplicationContext(), Editor_Activity.class);
                            startActivity(editorIntent);
                        }
                        setResult(RESULT_OK);
                        finish();
                        return null;
                    }
                }, new Void[0]);
            }
        }
    };


    public void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        photoAdapter = new PhotoAdapter(getApplicationContext());
        gridView.setAdapter(photoAdapter);
        loadPhotos();
        gridView.setOnItemClickListener(itemClickListener);

    }

    public void loadPhotos() {
        // Requests only the file-path column, sorted newest modification first.
        String[] lookingForThisDataFromMediaStore = {MediaStore.Images.Media.DATA};
        String searchOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, lookingForThisDataFromMediaStore, null, null, searchOrder);
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                try {
                    photoPaths.add(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        if (FileUtils.shouldAddCameraTile(getApplicationContext())) {
            // Inserted after the query, so it lands at position 0 ahead of the newest photo.
            photoPaths.add(0, "");
        }
        photoAdapter.setPhotos(photoPaths);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Runtime.getRuntime().gc();
        System.gc();
        super.onDestroy();
    }

}
