/*
 * Builds a screen that composes a draggable foreground image over a chosen solid colour or asset
 * pattern, saves the result as a JPEG and hands over to ShareActivity. onCreate sets the layout,
 * wires all views and listeners in initViews, then creates an interstitial ad and requests one.
 * Pattern paths are read from the assets off the UI thread, while the 136-entry colour list is
 * built on it; both reach their adapters only when a panel button is pressed. The save task
 * captures frameLayout on the UI thread and writes it on a worker thread. It then records the file
 * in StoragePaths and opens ShareActivity.
 */
package elraro.manphotosuit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.armany.manphotoeditor.manphotosuit.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elraro.manphotosuit.adapter.BackgroundAdapter;
import elraro.manphotosuit.adapter.ColorAdapter;
import elraro.manphotosuit.listener.DragTouchListener;
import elraro.manphotosuit.model.FlaggedText;
import elraro.manphotosuit.model.MarkedName;
import elraro.manphotosuit.util.BitmapUtils;
import elraro.manphotosuit.util.FileUtils;
import elraro.manphotosuit.util.StoragePaths;
import elraro.manphotosuit.view.HorizontalListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Screen that lays the foreground image from StoragePaths.editedBitmap over a chosen colour or
 * pattern background, saves the composed frame as a JPEG and then opens ShareActivity.
 */
public class BackgroudChange_Activity extends BaseActivity {
	/**
	 * Built and given its first load request in onCreate. It is only shown from the save task once
	 * it reports loaded, so an ad that has not arrived is simply skipped.
	 */
	private InterstitialAd interstitialAd;
	LinearLayout colorButton, patternButton, colorDoneButton, patternDoneButton;
	HorizontalListView backgroundListView, patternListView;
	View colorListView, backListView;
	/**
	 * Filled once by the asset-listing task's onPostExecute. The same list object is handed to
	 * backgroundAdapter and has its selected flags rewritten by patternItemClickListener.
	 */
	ArrayList<MarkedName> patternList = new ArrayList<>();
	ImageView backImageView, foregroundImageView, saveButton;
	/**
	 * Stays null until initColorList runs in the asset task's onPostExecute; each entry carries a
	 * colour string and an enabled flag used as the single selection.
	 */
	ArrayList<FlaggedText> colorList;
	ColorAdapter colorAdapter;
	BackgroundAdapter backgroundAdapter;
	FrameLayout frameLayout, stickerLayout;

	/**
	 * Appends one unselected MarkedName per entry of an asset folder to pathList, each named
	 * relativePath plus the file name. For example, an entry "p1.jpg" listed under "backgroud"
	 * becomes "backgroud/p1.jpg", a path BitmapUtils.loadBitmap later receives.
	 */
	private void loadAssetList(String assetFolderPath, String relativePath, ArrayList<MarkedName> pathList) {

		AssetManager assetManager = getResources().getAssets();
		// Starts as an empty array so that an IOException from list() leaves the loop with nothing
		// to add, rather than leaving pathList half filled.
		String[] files = new String[0];
		try {
			files = assetManager.list(assetFolderPath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The sort runs before entries are added, so list order follows NaturalOrderComparator and
		// not the order AssetManager returns.
		Arrays.sort(files, new NaturalOrderComparator());
		if (files != null)
			for (int i = 0; i < files.length; i++) {
				MarkedName name = new MarkedName();
				name.name = relativePath + files[i];
				name.selected = false;
				pathList.add(name);
			}
	}

	/**
	 * Creates the ad bound to this activity with the unit id from R.string.admobfull. Each
	 * listener callback only defers to AdListener's own behaviour, so loading, failure and closing
	 * change no state here.
	 */
	private InterstitialAd createInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admobfull));

		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
		});
		return interstitialAd;
	}

	/**
	 * Both checks guard the call: the field is null before onCreate assigns it, and show() is only
	 * reached when an ad has finished loading.
	 */
	private void showInterstitialAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Requires interstitialAd to be assigned first, which is why onCreate calls
	 * createInterstitialAd before this.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Looks up every view from activity_backgroudchange and attaches all click, item and touch
	 * listeners. It also starts the background asset listing, so it must run after setContentView
	 * and only once per activity.
	 */
	public void initViews() {
		patternButton = (LinearLayout) findViewById(R.id.ly1);
		colorButton = (LinearLayout) findViewById(R.id.ly2);
		colorDoneButton = (LinearLayout) findViewById(R.id.lycolordone);
		patternDoneButton = (LinearLayout) findViewById(R.id.lypatterndone);
		backgroundListView = (HorizontalListView) findViewById(R.id.listbackgroud);
		patternListView = (HorizontalListView) findViewById(R.id.listpattern);
		colorListView = findViewById(R.id.viewColorList);
		backListView = findViewById(R.id.viewBackList);
		backImageView = (ImageView) findViewById(R.id.backImageview);
		foregroundImageView = (ImageView) findViewById(R.id.fontImageview);
		saveButton = (ImageView) findViewById(R.id.imagesave);
		frameLayout = (FrameLayout) findViewById(R.id.framely);
		stickerLayout = (FrameLayout) findViewById(R.id.lysticker);

		// The foreground comes from the shared StoragePaths.editedBitmap and can be dragged over
		// the background.
		foregroundImageView.setImageBitmap(StoragePaths.editedBitmap);
		foregroundImageView.setOnTouchListener(new DragTouchListener());
		// Lists the patterns off the UI thread; onPostExecute builds the colours and hands both
		// lists over on the UI thread. The adapters receive them only when colorButton or
		// patternButton is pressed.
		AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
			// Collected on the worker thread into this task-local list, so patternList itself is
			// only touched on the UI thread in onPostExecute.
			ArrayList<MarkedName> patterns = new ArrayList<>();

			@SuppressWarnings("deprecation")
			@Override
			protected Void doInBackground(Void... params) {
				// Lists the "backgroud" asset folder and prefixes each file with "backgroud/" so
				// the stored name is a full asset path.
				loadAssetList("backgroud", "backgroud/", patterns);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread. Until this point colorList is null and patternList is
				// empty, so a panel button pressed earlier hands its adapter no colours or no
				// patterns.
				initColorList();
				patternList.addAll(patterns);
			}

		}, new Void[0]);
		// Both adapters are created empty here; their items are supplied later by setItems in the
		// button listeners and again after each selection.
		backgroundAdapter = new BackgroundAdapter(getActivity());
		colorAdapter = new ColorAdapter(getActivity());

		colorButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the pattern panel is open, this press only hides it; the colour panel is
				// opened only when the pattern panel is not visible and the colour panel is gone.
				if (backListView.getVisibility() == View.VISIBLE) {
					backListView.setVisibility(View.GONE);
				} else if (colorListView.getVisibility() == View.GONE) {
					colorListView.setVisibility(View.VISIBLE);
				}

				// Re-attaches the colour adapter and its click handler on every press, since
				// backgroundListView is only populated from here.
				backgroundListView.setAdapter(colorAdapter);
				backgroundListView.setOnItemClickListener(colorItemClickListener);
				colorAdapter.setItems(colorList);
			}
		});

		patternButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the pattern panel when it is gone; only when it is already visible does it
				// hide an open colour panel.
				if (backListView.getVisibility() == View.GONE) {
					backListView.setVisibility(View.VISIBLE);
				} else if (colorListView.getVisibility() == View.VISIBLE) {
					colorListView.setVisibility(View.GONE);
				}

				// Like the colour button, re-attaches adapter, listener and the current
				// patternList on every press, so patterns that arrived after an earlier press
				// appear on the next one.
				patternListView.setAdapter(backgroundAdapter);
				patternListView.setOnItemClickListener(patternItemClickListener);
				backgroundAdapter.setItems(patternList);
			}
		});
		// The Done buttons only hide their panel; the chosen colour or pattern stays on
		// backImageView.
		colorDoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				colorListView.setVisibility(View.GONE);
			}
		});
		patternDoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backListView.setVisibility(View.GONE);
			}
		});

		// Each press starts a separate save task; AsyncTask runs onPreExecute, then
		// doInBackground, then onPostExecute in that order, which the field hand-off below depends
		// on.
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>()
				{
					// Written on the worker thread and read in onPostExecute.
					private File imageFile = null;
					// Set in onPreExecute on the UI thread before doInBackground reads it on the
					// worker thread.
					Bitmap bitmap;

					@Override
					protected Void doInBackground(Void... params) {

						try {
							// A null result from createImageFile skips writing entirely and leaves
							// imageFile null.
							File file = FileUtils.createImageFile();
							if (file != null) {
								FileOutputStream stream = new FileOutputStream(file);

								// JPEG at quality 100, written to the file that createImageFile has
								// just produced. imageFile is set only once the whole image is written.
								boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
								// Closed after compress returns. An exception thrown before this
								// line is caught below and also leaves imageFile null.
								stream.close();
								if (written) {
									imageFile = file;
								}
							}

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void aVoid) {
						super.onPostExecute(aVoid);
						// imageFile stays null when the file could not be created, opened or
						// written, and that null selects the error toast.
						if (imageFile != null) {
							// Registers the new JPEG with the media scanner; the remaining success
							// work waits for the scan callback.
							MediaScannerConnection.scanFile(BackgroudChange_Activity.this.getApplicationContext(), new String[]{imageFile.toString()}, null,
									new MediaScannerConnection.OnScanCompletedListener() {
										@Override
										public void onScanCompleted(String path, Uri uri) {
											// The scan callback is not tied to the UI thread, so
											// runOnUiThread moves the toast and the shared
											// StoragePaths assignment onto it.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// tempFile is assigned only here, inside the scan
													// callback, so it can be set after ShareActivity has
													// already been started below.
													StoragePaths.tempFile = imageFile;
													Toast.makeText(BackgroudChange_Activity.this.getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
													BaseActivity.clearCache(BackgroudChange_Activity.this.getActivity());
												}
											});
										}
									});
						} else {
							Toast.makeText(BackgroudChange_Activity.this.getApplicationContext(), "Error while saving", Toast.LENGTH_LONG).show();
						}
						// The steps from here run whether the save succeeded or not: the progress
						// display is hidden and ShareActivity is opened in both cases.
						hideProgress();

						Intent iMain = new Intent(getActivity(), ShareActivity.class);
						// RESULT_OK is returned to whichever activity started this one for a
						// result, also when saving failed.
						setResult(Activity.RESULT_OK);
						startActivity(iMain);

						// Finishing here removes this screen from the back stack, so returning
						// from ShareActivity does not come back to it.
						BackgroudChange_Activity.this.finish();
						// Shown after finish(), using the ad requested in onCreate if it has
						// loaded by now.
						showInterstitialAd();
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						showProgress();
						if (stickerLayout.getVisibility() == View.VISIBLE) {
							stickerLayout.setVisibility(View.GONE);
						}
						// Only one panel is hidden per call: if the pattern panel is visible the
						// colour panel is not checked.
						if (backListView.getVisibility() == View.VISIBLE) {
							backListView.setVisibility(View.GONE);
						} else if (colorListView.getVisibility() == View.VISIBLE) {
							colorListView.setVisibility(View.GONE);
						}
						// Captures here rather than in doInBackground, so the view is read on the
						// UI thread after the visibility changes above.
						bitmap = captureView(frameLayout);
						// The captured frame replaces StoragePaths.editedBitmap, the same shared
						// slot that initViews reads to fill foregroundImageView.
						StoragePaths.editedBitmap = bitmap;
					}
				}, new Void[0]);
			}
		});

			}
	/**
	 * Keeps exactly one pattern selected. For example, tapping pos 2 in a five-item list sets
	 * index 2 to true and indexes 0, 1, 3 and 4 to false, then reloads the adapter and shows that
	 * asset as the background bitmap.
	 */
	OnItemClickListener patternItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
			for (int i = 0; i < patternList.size(); i++) {
				if(i==pos) {
					patternList.get(i).selected = true;
				}else{
					patternList.get(i).selected = false;
				}
			}
			backgroundAdapter.setItems(patternList);
			// patternList.get(pos).name is the full asset path built in loadAssetList, e.g.
			// "backgroud/p1.jpg".
			backImageView.setImageBitmap(BitmapUtils.loadBitmap(getResources(), patternList.get(pos).name));
			backImageView.invalidate();
		}
	};

	/**
	 * Same single-selection loop as for patterns, on the enabled flag of colorList, followed by
	 * painting the chosen colour behind the foreground.
	 */
	OnItemClickListener colorItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
			for (int i = 0; i < colorList.size(); i++) {
				if(i==pos) {
					colorList.get(i).enabled = true;
				}else{
					colorList.get(i).enabled = false;
				}
			}
			colorAdapter.setItems(colorList);
			// Clears any pattern bitmap first; otherwise the image would cover the background
			// colour set on the next line.
			backImageView.setImageBitmap(null);
			// parseColor turns a "#RRGGBB" string into an opaque ARGB int, e.g. "#3F51B5" becomes
			// 0xFF3F51B5.
			backImageView.setBackgroundColor(Color.parseColor(colorList.get(pos).text));
			backImageView.invalidate();
		}
	};

	/**
	 * Replaces colorList with a new list on each call. It builds 136 colour strings, all starting
	 * unselected.
	 */
	public void initColorList(){
		colorList = new  ArrayList<FlaggedText>();
		FlaggedText text0=new FlaggedText("#B71C1C",false);
		colorList.add(text0);
		FlaggedText text1=new FlaggedText("#C62828",false);
		colorList.add(text1);
		FlaggedText text4=new FlaggedText("#D32F2F",false);
		colorList.add(text4);
		FlaggedText text5=new FlaggedText("#E53935",false);
		colorList.add(text5);
		FlaggedText text6=new FlaggedText("#F44336",false);
		colorList.add(text6);
		FlaggedText text7=new FlaggedText("#EF5350",false);
		colorList.add(text7);
		FlaggedText text8=new FlaggedText("#E57373",false);
		colorList.add(text8);
		FlaggedText text9=new FlaggedText("#EF9A9A",false);
		colorList.add(text9);
		FlaggedText text10=new FlaggedText("#880E4F",false);
		colorList.add(text10);
		FlaggedText text11=new FlaggedText("#AD1457",false);
		colorList.add(text11);
		FlaggedText text12=new FlaggedText("#C2185B",false);
		colorList.add(text12);
		FlaggedText text13=new FlaggedText("#D81B60",false);
		colorList.add(text13);
		FlaggedText text14=new FlaggedText("#E91E63",false);
		colorList.add(text14);
		FlaggedText text15=new FlaggedText("#EC407A",false);
		colorList.add(text15);
		FlaggedText text16=new FlaggedText("#F06292",false);
		colorList.add(text16);
		FlaggedText text17=new FlaggedText("#F48FB1",false);
		colorList.add(text17);
		FlaggedText text18=new FlaggedText("#4A148C",false);
		colorList.add(text18);
		FlaggedText text19=new FlaggedText("#6A1B9A",false);
		colorList.add(text19);
		FlaggedText text20=new FlaggedText("#7B1FA2",false);
		colorList.add(text20);
		FlaggedText text21=new FlaggedText("#8E24AA",false);
		colorList.add(text21);
		FlaggedText text22=new FlaggedText("#9C27B0",false);
		colorList.add(text22);
		FlaggedText text23=new FlaggedText("#AB47BC",false);
		colorList.add(text23);
		FlaggedText text24=new FlaggedText("#BA68C8",false);
		colorList.add(text24);
		FlaggedText text25=new FlaggedText("#CE93D8",false);
		colorList.add(text25);
		FlaggedText text26=new FlaggedText("#311B92",false);
		colorList.add(text26);
		FlaggedText text27=new FlaggedText("#4527A0",false);
		colorList.add(text27);
		FlaggedText text28=new FlaggedText("#512DA8",false);
		colorList.add(text28);
		FlaggedText text29=new FlaggedText("#5E35B1",false);
		colorList.add(text29);
		FlaggedText text30=new FlaggedText("#673AB7",false);
		colorList.add(text30);
		FlaggedText text31=new FlaggedText("#7E57C2",false);
		colorList.add(text31);
		FlaggedText text32=new FlaggedText("#9575CD",false);
		colorList.add(text32);
		FlaggedText text33=new FlaggedText("#B39DDB",false);
		colorList.add(text33);
		FlaggedText text34=new FlaggedText("#1A237E",false);
		colorList.add(text34);
		FlaggedText text35=new FlaggedText("#283593",false);
		colorList.add(text35);
		FlaggedText text36=new FlaggedText("#303F9F",false);
		colorList.add(text36);
		FlaggedText text37=new FlaggedText("#3949AB",false);
		colorList.add(text37);
		FlaggedText text38=new FlaggedText("#3F51B5",false);
		colorList.add(text38);
		FlaggedText text39=new FlaggedText("#5C6BC0",false);
		colorList.add(text39);
		FlaggedText text40=new FlaggedText("#7986CB",false);
		colorList.add(text40);
		FlaggedText text41=new FlaggedText("#9FA8DA",false);
		colorList.add(text41);
		FlaggedText text42=new FlaggedText("#0D47A1",false);
		colorList.add(text42);
		FlaggedText text43=new FlaggedText("#1565C0",false);
		colorList.add(text43);
		FlaggedText text44=new FlaggedText("#1976D2",false);
		colorList.add(text44);
		FlaggedText text45=new FlaggedText("#1E88E5",false);
		colorList.add(text45);
		FlaggedText text46=new FlaggedText("#2196F3",false);
		colorList.add(text46);
		FlaggedText text47=new FlaggedText("#42A5F5",false);
		colorList.add(text47);
		FlaggedText text48=new FlaggedText("#64B5F6",false);
		colorList.add(text48);
		FlaggedText text49=new FlaggedText("#90CAF9",false);
		colorList.add(text49);
		FlaggedText text50=new FlaggedText("#01579B",false);
		colorList.add(text50);
		FlaggedText text51=new FlaggedText("#0277BD",false);
		colorList.add(text51);
		FlaggedText text52=new FlaggedText("#0288D1",false);
		colorList.add(text52);
		FlaggedText text53=new FlaggedText("#039BE5",false);
		colorList.add(text53);
		FlaggedText text54=new FlaggedText("#03A9F4",false);
		colorList.add(text54);
		FlaggedText text55=new FlaggedText("#29B6F6",false);
		colorList.add(text55);
		FlaggedText text56=new FlaggedText("#4FC3F7",false);
		colorList.add(text56);
		FlaggedText text57=new FlaggedText("#81D4FA",false);
		colorList.add(text57);
		FlaggedText text58=new FlaggedText("#006064",false);
		colorList.add(text58);
		FlaggedText text59=new FlaggedText("#00838F",false);
		colorList.add(text59);
		FlaggedText text60=new FlaggedText("#0097A7",false);
		colorList.add(text60);
		FlaggedText text61=new FlaggedText("#00ACC1",false);
		colorList.add(text61);
		FlaggedText text62=new FlaggedText("#00BCD4",false);
		colorList.add(text62);
		FlaggedText text63=new FlaggedText("#26C6DA",false);
		colorList.add(text63);
		FlaggedText text64=new FlaggedText("#4DD0E1",false);
		colorList.add(text64);
		FlaggedText text65=new FlaggedText("#80DEEA",false);
		colorList.add(text65);
		FlaggedText text66=new FlaggedText("#004D40",false);
		colorList.add(text66);
		FlaggedText text67=new FlaggedText("#00695C",false);
		colorList.add(text67);
		FlaggedText text68=new FlaggedText("#00796B",false);
		colorList.add(text68);
		FlaggedText text69=new FlaggedText("#00897B",false);
		colorList.add(text69);
		FlaggedText text70=new FlaggedText("#009688",false);
		colorList.add(text70);
		FlaggedText text71=new FlaggedText("#26A69A",false);
		colorList.add(text71);
		FlaggedText text72=new FlaggedText("#4DB6AC",false);
		colorList.add(text72);
		FlaggedText text73=new FlaggedText("#80CBC4",false);
		colorList.add(text73);
		FlaggedText text74=new FlaggedText("#1B5E20",false);
		colorList.add(text74);
		FlaggedText text75=new FlaggedText("#2E7D32",false);
		colorList.add(text75);
		FlaggedText text76=new FlaggedText("#388E3C",false);
		colorList.add(text76);
		FlaggedText text77=new FlaggedText("#43A047",false);
		colorList.add(text77);
		FlaggedText text78=new FlaggedText("#4CAF50",false);
		colorList.add(text78);
		FlaggedText text79=new FlaggedText("#66BB6A",false);
		colorList.add(text79);
		FlaggedText text80=new FlaggedText("#81C784",false);
		colorList.add(text80);
		FlaggedText text81=new FlaggedText("#A5D6A7",false);
		colorList.add(text81);
		FlaggedText text82=new FlaggedText("#33691E",false);
		colorList.add(text82);
		FlaggedText text83=new FlaggedText("#558B2F",false);
		colorList.add(text83);
		FlaggedText text84=new FlaggedText("#689F38",false);
		colorList.add(text84);
		FlaggedText text85=new FlaggedText("#7CB342",false);
		colorList.add(text85);
		FlaggedText text86=new FlaggedText("#8BC34A",false);
		colorList.add(text86);
		FlaggedText text87=new FlaggedText("#9CCC65",false);
		colorList.add(text87);
		FlaggedText text88=new FlaggedText("#AED581",false);
		colorList.add(text88);
		FlaggedText text89=new FlaggedText("#C5E1A5",false);
		colorList.add(text89);
		FlaggedText text90=new FlaggedText("#827717",false);
		colorList.add(text90);
		FlaggedText text91=new FlaggedText("#9E9D24",false);
		colorList.add(text91);
		FlaggedText text92=new FlaggedText("#AFB42B",false);
		colorList.add(text92);
		FlaggedText text93=new FlaggedText("#C0CA33",false);
		colorList.add(text93);
		FlaggedText text94=new FlaggedText("#CDDC39",false);
		colorList.add(text94);
		FlaggedText text95=new FlaggedText("#D4E157",false);
		colorList.add(text95);
		FlaggedText text96=new FlaggedText("#DCE775",false);
		colorList.add(text96);
		FlaggedText text97=new FlaggedText("#E6EE9C",false);
		colorList.add(text97);
		FlaggedText text98=new FlaggedText("#F57F17",false);
		colorList.add(text98);
		FlaggedText text99=new FlaggedText("#F9A825",false);
		colorList.add(text99);
		FlaggedText text100=new FlaggedText("#FBC02D",false);
		colorList.add(text100);
		FlaggedText text101=new FlaggedText("#FDD835",false);
		colorList.add(text101);
		FlaggedText text102=new FlaggedText("#FFEB3B",false);
		colorList.add(text102);
		FlaggedText text103=new FlaggedText("#FFEE58",false);
		colorList.add(text103);
		FlaggedText text104=new FlaggedText("#FFF176",false);
		colorList.add(text104);
		FlaggedText text105=new FlaggedText("#FFF59D",false);
		colorList.add(text105);
		FlaggedText text106=new FlaggedText("#FF6F00",false);
		colorList.add(text106);
		FlaggedText text107=new FlaggedText("#FF8F00",false);
		colorList.add(text107);
		FlaggedText text108=new FlaggedText("#FFA000",false);
		colorList.add(text108);
		FlaggedText text109=new FlaggedText("#FFB300",false);
		colorList.add(text109);
		FlaggedText text110=new FlaggedText("#FFC107",false);
		colorList.add(text110);
		FlaggedText text111=new FlaggedText("#FFCA28",false);
		colorList.add(text111);
		FlaggedText text112=new FlaggedText("#FFD54F",false);
		colorList.add(text112);
		FlaggedText text113=new FlaggedText("#FFE082",false);
		colorList.add(text113);
		FlaggedText text114=new FlaggedText("#E65100",false);
		colorList.add(text114);
		FlaggedText text115=new FlaggedText("#EF6C00",false);
		colorList.add(text115);
		FlaggedText text116=new FlaggedText("#F57C00",false);
		colorList.add(text116);
		FlaggedText text117=new FlaggedText("#FB8C00",false);
		colorList.add(text117);
		FlaggedText text118=new FlaggedText("#FF9800",false);
		colorList.add(text118);
		FlaggedText text119=new FlaggedText("#FFA726",false);
		colorList.add(text119);
		FlaggedText text120=new FlaggedText("#FFB74D",false);
		colorList.add(text120);
		FlaggedText text121=new FlaggedText("#FFCC80",false);
		colorList.add(text121);
		FlaggedText text122=new FlaggedText("#BF360C",false);
		colorList.add(text122);
		FlaggedText text123=new FlaggedText("#D84315",false);
		colorList.add(text123);
		FlaggedText text124=new FlaggedText("#E64A19",false);
		colorList.add(text124);
		FlaggedText text125=new FlaggedText("#F4511E",false);
		colorList.add(text125);
		FlaggedText text126=new FlaggedText("#FF5722",false);
		colorList.add(text126);
		FlaggedText text127=new FlaggedText("#FF7043",false);
		colorList.add(text127);
		FlaggedText text128=new FlaggedText("#FF8A65",false);
		colorList.add(text128);
		FlaggedText text129=new FlaggedText("#FFAB91",false);
		colorList.add(text129);
		FlaggedText text130=new FlaggedText("#3E2723",false);
		colorList.add(text130);
		FlaggedText text131=new FlaggedText("#4E342E",false);
		colorList.add(text131);
		FlaggedText text132=new FlaggedText("#5D4037",false);
		colorList.add(text132);
		FlaggedText text133=new FlaggedText("#6D4C41",false);
		colorList.add(text133);
		FlaggedText text134=new FlaggedText("#795548",false);
		colorList.add(text134);
		FlaggedText text135=new FlaggedText("#8D6E63",false);
		colorList.add(text135);
		FlaggedText text136=new FlaggedText("#A1887F",false);
		colorList.add(text136);
		FlaggedText text137=new FlaggedText("#BCAAA4",false);
		colorList.add(text137);
	}

	/**
	 * The order matters: setContentView must precede initViews so that findViewById resolves, and
	 * the ad must exist before loadInterstitialAd uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backgroudchange);
		initViews();
		interstitialAd = createInterstitialAd();
		loadInterstitialAd();
	}
}
