/*
 * Start screen for picking a photo to edit. The gallery and camera tiles check storage read
 * permission and launch the picker or the camera. onActivityResult then passes the chosen file to
 * CropImageActivity, and to Editor_Activity once cropping returns OK. The path travels through the
 * static ImageCache.selectedImagePath, and the camera target waits in photoFile between launch and
 * result. Permission codes 0, 1 and 2 resume the camera, albums and gallery actions, while
 * activity codes 102, 103 and 15 mark gallery, camera and crop results. The screen also loads an
 * interstitial ad and fills a grid with app entries fetched by a background HTTP POST.
 */
package elraro.manphotosuit;

import adview.AdViewActivity;
import adview.PlayStoreAdapter;
import adview.PlayStoreResponse;
import adview.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.armany.manphotoeditor.manphotosuit.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import elraro.manphotosuit.util.FileUtils;
import elraro.manphotosuit.util.ImageCache;
import elraro.manphotosuit.util.UriPathResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoSelect extends BaseActivity {


    /**
     * The tiles of the start screen, looked up in initViews after setContentView.
     */
    LinearLayout moreAppsLayout, myWorkLayout, galleryLayout, cameraLayout,newAppsLayout;
    private PlayStoreAdapter playStoreAdapter;
    /**
     * Collects the entries from each PlayStoreTask response. onCreate replaces it with a fresh
     * list before the first fetch.
     */
    private ArrayList<PlayStoreResponse.PlayStore> playStoreList=new ArrayList<>();
    private GridView appGrid;
    /**
     * Target file for the camera capture. It is created just before the camera intent starts and
     * read back in onActivityResult for request code 103.
     */
    private File photoFile;

    private InterstitialAd interstitialAd;

    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    /**
     * Returns true when READ_EXTERNAL_STORAGE is already granted. Otherwise it starts the system
     * request with code 0 and returns false, and onRequestPermissionsResult completes the camera
     * launch once the user answers.
     */
    private boolean checkReadPermission() {
        int readPermission = ContextCompat.checkSelfPermission(PhotoSelect.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isGranted = true;

        List<String> permissionNeeded = new ArrayList<>();
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissionNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(PhotoSelect.this, permissionNeeded.toArray(new String[permissionNeeded.size()]), 0);
            isGranted = false;
        }
        return isGranted;
    }


    /**
     * Same check as checkReadPermission but with request code 2, which onRequestPermissionsResult
     * maps to reopening the gallery picker.
     */
    private boolean requestGalleryPermission() {
        int permission = ContextCompat.checkSelfPermission(PhotoSelect.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isGranted = true;

        List<String> permissionNeeded = new ArrayList<>();
        if (permission != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!permissionNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(PhotoSelect.this, permissionNeeded.toArray(new String[permissionNeeded.size()]), 2);
            isGranted = false;
        }

        return isGranted;
    }

    /**
     * Same check with request code 1, which onRequestPermissionsResult maps to opening
     * AlbumsActivity.
     */
    private boolean requestAlbumsPermission() {
        int permission = ContextCompat.checkSelfPermission(PhotoSelect.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isGranted = true;

        List<String> permissionNeeded = new ArrayList<>();
        if (permission != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!permissionNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(PhotoSelect.this, permissionNeeded.toArray(new String[permissionNeeded.size()]), 1);
            isGranted = false;
        }

        return isGranted;
    }

    /**
     * Builds the interstitial with the ad unit id from the string resource admobfull. Its listener
     * loads a fresh ad each time one is closed, so the next showInterstitialAd call can find a
     * loaded ad. Load failures are ignored.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admobfull));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int adErrorCode) {
            }
        });
        return interstitialAd;
    }

    /**
     * Shows nothing unless an ad has finished loading, so early clicks open the next screen with
     * no ad.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Needs interstitialAd to be assigned first, which is why onCreate calls createInterstitialAd
     * before this.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
  
    /**
     * Blocking POST of a form-encoded body to Utils.MAIN_URL, with an apikey header taken from
     * AdViewActivity.getAPIkey. It does network work on the calling thread, so it must run off the
     * main thread, as it does inside PlayStoreTask. It returns the whole response body with a
     * newline after each line, or an empty string when anything throws. That includes an error
     * status, because getInputStream throws for those.
     */
    public String postRequest(String postData) {

        BufferedReader reader = null;
        StringBuilder sb;
        HttpURLConnection conn = null;
        String response;
        try {
            // Defined URL  where to send data
            URL url = new URL(Utils.MAIN_URL);

            // Send POST data request
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            String header= AdViewActivity.getAPIkey(this);
            conn.setRequestProperty("apikey", header);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

            wr.write(postData);

            wr.flush();
            // The body must be fully written and the writer closed before the response is
            // requested.
            wr.close();

            // Reading the status code sends the request and waits for the server's reply before
            // the body stream is opened.
            conn.getResponseCode();

            // Get the server response
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

          sb = new StringBuilder();
            String line;

            // Read Server Response
            while ((line = reader.readLine()) != null) {
                // Append server response in string
                sb.append(line + "\n");
            }

            response = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("Error", "error");
            response = "";
        } finally {
            // Cleanup errors are ignored so that they never replace the response already computed.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (null != conn) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
            }

        }
        Log.d("RESPONSE POST", response);
        return response;
    }

    /**
     * Raw AsyncTask that runs fetchPlayStoreData on a worker thread and gives the text to the
     * listener on the main thread through onPostExecute.
     */
    public class PlayStoreTask extends AsyncTask {

        Context context;
        AdViewActivity.onDataReceived listener;

        public PlayStoreTask(Context context, AdViewActivity.onDataReceived listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() { }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute must be given a String array, because params is cast to String[].
            // loadPlayStoreApps passes an empty one, and fetchPlayStoreData does not use its
            // arguments.
            return fetchPlayStoreData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            notifyListener((String) result);
        }

        /**
         * Sends the fixed body packagename=1 through postRequest. The JSON parse only logs the
         * object. If the parse fails, the exception is printed and the raw text is still returned,
         * so an empty string from a failed request reaches the listener unchanged.
         */
        protected String fetchPlayStoreData(String... strings) {
            // Sending data to server
            String text = null;
            try {
                String encodedData= URLEncoder.encode("packagename", "UTF-8") + "=" +
                        URLEncoder.encode("1", "UTF-8");
                text = postRequest(encodedData);
                JSONObject jObject=new JSONObject(text);
                Log.d(""," "+jObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return text;
        }

        /**
         * Runs on the main thread. Any exception the listener throws, for example while parsing a
         * bad response, is printed instead of crashing the app.
         */
        protected void notifyListener(String data) {
            try {
                listener.onDataReceived(data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
  
    /**
     * Starts one background fetch. The callback runs later on the main thread, after onCreate has
     * returned.
     */
    public void loadPlayStoreApps(){

        new PlayStoreTask(this, new AdViewActivity.onDataReceived() {
            @Override
            public void onDataReceived(String data) {

                // An empty string means the request failed, so nothing is parsed.
                if(data.length()>0) {
                    Gson gson=new Gson();
                    PlayStoreResponse response = gson.fromJson(data,PlayStoreResponse.class);
                    // Appends the new entries to playStoreList, then hands the whole list to the
                    // adapter.
                    if(response.playstorelist.size()>0){
                        playStoreList.addAll(response.playstorelist);
                        playStoreAdapter.addAll(playStoreList);
                    }
                }

            }
        }).execute(new String[0]);

    }

    public void initViews(){
        moreAppsLayout= (LinearLayout) findViewById(R.id.lymoreapps);
        myWorkLayout= (LinearLayout) findViewById(R.id.lymywork);
        galleryLayout= (LinearLayout) findViewById(R.id.lygallery);
        cameraLayout= (LinearLayout) findViewById(R.id.lycamera);
        newAppsLayout= (LinearLayout) findViewById(R.id.lyNewApps);

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (requestGalleryPermission()) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.setType("image/*");
                    // The chosen image comes back to onActivityResult under request code 102.
                    startActivityForResult(photoPickerIntent, 102);

                }
            }
        });
        // When permission is missing, the launch resumes from onRequestPermissionsResult with code
        // 0, which repeats these steps.
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkReadPermission()) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
                    // The camera writes into this file through a content URI whose authority is
                    // the package name plus ".provider". That authority must match the
                    // FileProvider the app declares, or getUriForFile throws. If no file can be
                    // created, the camera does not start.
                    photoFile = ImageCache.createImageFile();
                    if (photoFile != null) {

                        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", photoFile);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                        startActivityForResult(intent, 103);
                    }
                }
            }
        });
        myWorkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the album list, then shows an interstitial over it if one has loaded. When
                // permission is missing, code 1 later opens only the album list, with no ad.
                if (requestAlbumsPermission()) {

                    Intent intent = new Intent(getActivity(), AlbumsActivity.class);
                    startActivity(intent);

                    showInterstitialAd();

                }
            }
        });

        moreAppsLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                // Builds the developer page address on the Play Store website from the string
                // resource account.
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id="+
                        getResources().getString(R.string.account));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id="+
                                    getResources().getString(R.string.account))));
                }
            }

        });

    }

    @SuppressLint("ShowToast")
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent imageIntent) {
        super.onActivityResult(requestCode, resultCode, imageIntent);
        Uri selectedImage;
        // For all three request codes, a cancelled or failed result does nothing.
        if (resultCode == RESULT_OK) {
            if(requestCode==102){
                if (imageIntent != null) {

                    selectedImage = imageIntent.getData();
                    // Turns the picked content URI into a file path, which is checked on disk
                    // before cropping.
                    String picturePath = UriPathResolver.resolvePath(getApplicationContext(), selectedImage);
                    File imagefile = new File(picturePath);
                    if (imagefile.exists()) {
                        Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);
                        // The chosen path reaches the crop screen through the static
                        // ImageCache.selectedImagePath, not an intent extra, so it has to be set
                        // before the crop activity starts.
                        ImageCache.selectedImagePath = picturePath;
                        // The crop screen reports back with code 15, and the ad is shown on top of
                        // it if one has loaded.
                        startActivityForResult(intent, 15);
                        showInterstitialAd();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select Proper Image", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else if(requestCode==103){

                try{
                    // Falls back to the URI in the result when the file created before launch is
                    // missing. Any exception here, such as one from a null result intent, is
                    // swallowed and nothing opens.
                    if (photoFile == null || !photoFile.exists()) {
                        selectedImage = imageIntent.getData();
                        String picturePath = UriPathResolver.resolvePath(getApplicationContext(), selectedImage);
                        photoFile = new File(picturePath);
                    }

                    if (photoFile != null && photoFile.exists()) {
                        Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);
                        ImageCache.selectedImagePath = photoFile.getAbsolutePath();
                        startActivityForResult(intent, 15);
                        showInterstitialAd();
                    }
                }
                catch(Exception ex){
                }
            }
            else if(requestCode==15){
                    // A successful crop leads straight to the editor. No extras are attached, and
                    // this screen stays open beneath it.
                    Intent playImage = new Intent(getApplicationContext(), Editor_Activity.class);
                    startActivity(playImage);
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first. FileUtils.shouldShowAd then decides
        // whether AdViewActivity opens as it leaves.
        if(FileUtils.shouldShowAd(getApplicationContext())){

            Intent intent=new Intent(getApplicationContext(), AdViewActivity.class);
            startActivity(intent);


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must follow setContentView, because it looks up views in this layout.
        setContentView(R.layout.activity_photoselect);
        initViews();
        // The ad is created before loadInterstitialAd, which dereferences the field.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        playStoreList=new ArrayList<>();
        // The adapter and grid must exist before loadPlayStoreApps, because its callback feeds the
        // adapter.
        playStoreAdapter = new PlayStoreAdapter(this);
        appGrid= (GridView) findViewById(R.id.lstplaystorelist);
        appGrid.setAdapter(playStoreAdapter);
        loadPlayStoreApps();

        // The fetch is asynchronous, so the list is still empty here and entries arrive later
        // through the callback.
        playStoreAdapter.addAll(playStoreList);
    }

    /**
     * Resumes the action that triggered each permission request. A single denied result only
     * passes the arrays to the superclass handler. Otherwise, code 0 repeats the camera launch,
     * code 1 opens AlbumsActivity and code 2 opens the gallery picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
                // Creates a fresh capture file and replaces any earlier photoFile, just as the
                // camera tile does.
                photoFile = ImageCache.createImageFile();

                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, 103);
                }
            }
        }
        else if (requestCode == 1) {

            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else {

                Intent intent = new Intent(getActivity(), AlbumsActivity.class);
                startActivity(intent);
            }


        } else if (requestCode == 2) {

            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else {

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 102);

            }
        }
    }

}
