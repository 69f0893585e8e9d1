/*
 * Shows an in-call screen whose caller picture, name, number and voice clip are picked by the
 * integer "accept_call" intent extra, with a running call timer and banner and interstitial ads.
 * At creation a DataLoader downloads a JSON config on a worker thread, writing each successful
 * download to motya.json in app storage and reading that copy when offline or when the server does
 * not answer 200. On the UI thread the parsed config decides whether app-promotion dialogs are
 * built, and whether each is a single-app or grid dialog. Those dialogs are not shown at once: the
 * back button stops the audio and shows the last dialog built, or else finishes. The voice player
 * is released on back or in onDestroy, which checks for null so it is freed once.
 */
package com.obvaro.allbts.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.logutil.LogUtils;
import app.ui.handlers.AppConfig;
import app.ui.handlers.AppInfo;
import app.ui.handlers.AgreeCallToRoomClickListener;
import app.ui.handlers.AdLoadListener;
import app.ui.handlers.AddCallClickListener;
import app.ui.handlers.CallOptionAltClickListener;
import app.ui.handlers.CallOptionClickListener;
import app.ui.handlers.CloseDialogClickListener;
import app.ui.handlers.FinishCallClickListener;
import app.ui.handlers.MuteClickListener;
import app.ui.handlers.ShareAppClickListener;
import app.ui.handlers.SilentCompletionListener;
import app.ui.handlers.adapter.AppListAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AgreeCallingk extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Set from the "accept_call" extra in onCreate; 0 to 5 choose one of six callers, any other
     * value falls to the first.
     */
    public int callType;
    public ImageView addCallButton, sendAppButton, finishButton, muteButton, heroImage;
    public TextView heroName, heroNumber;
    public Chronometer callTimer;
    public MediaPlayer player;
    public Activity currentActivity = this;
    /**
     * Written by DataLoader on its worker thread before the connection is opened.
     */
    public URL url = null;
    public HttpURLConnection httpConnection;
    public File cacheFileClass;
    /**
     * Holds only the most recently built dialog; each builder call replaces it, and onBackPressed
     * shows it.
     */
    public AlertDialog dialogAlert;
    public String chooser = "";
    public List<AppInfo> multipleApps = new ArrayList<>();
    public AppListAdapter adapter;
    /**
     * Ends up as the voice-call flag of the last activation entry in the config, or stays empty
     * when loading or parsing fails; onBackPressed compares it with AppConfig.TRUE_VALUE.
     */
    public String currentType = "";


    /**
     * Builds a non-cancelable dialog with a three-column grid of the given apps and stores it in
     * dialogAlert without showing it; back or an outside touch cannot dismiss it, only its close
     * button's listener.
     */
    @SuppressWarnings("ConstantConditions")
    public void showMultipleAppsDialog(List<AppInfo> listMultiple) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentActivity);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialogue_multiple, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialogAlert = dialogBuilder.create();
        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView mRecyclerView = dialogView.findViewById(R.id.recyclerView);
        TextView closeButton = dialogView.findViewById(R.id.close_dialog_sin);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mRecyclerView.setHasFixedSize(true);

        // The adapter keeps the list passed in, which is the shared multipleApps field refilled by
        // loadMultipleApps.
        adapter = new AppListAdapter(getApplicationContext(), listMultiple);
        mRecyclerView.setAdapter(adapter);
        closeButton.setOnClickListener(new CloseDialogClickListener(this));
    }

    /**
     * Wi-Fi and mobile networks count as available from their type alone; any other active network
     * type counts only if it is connected or connecting, and no active network gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            } else return networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Runs the config download off the UI thread; doInBackground always returns a String, either
     * the JSON text, an exception's text or a marker, and onPostExecute parses it on the UI
     * thread, where dialogs may be built.
     */
    public class DataLoader extends AsyncTask<Object, Object, Object> {

        public String url;

        public DataLoader(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("motya", "Loading Data...");
        }

        // Downloads the config, or falls back to the cached copy when offline or the server does not answer 200
        @Override
        public Object doInBackground(Object[] arg0) {
            // Same file that cacheJson writes through openFileOutput, since that call stores under
            // getFilesDir.
            cacheFileClass = new File(getApplicationContext().getFilesDir().getPath() + "/motya.json");
            if (isNetworkAvailable(getApplicationContext())) {
                try {
                    AgreeCallingk.this.url = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    httpConnection = (HttpURLConnection) AgreeCallingk.this.url.openConnection();
                    // Waits at most 10 s to connect and 15 s between reads. A timeout before the
                    // answer falls back to the cached copy like an unreachable server.
                    httpConnection.setReadTimeout(15000);
                    httpConnection.setConnectTimeout(10000);
                    httpConnection.setRequestMethod("GET");
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }
                try {
                    // A 200 answer is read and cached; any other code falls back to the cache only
                    // if the file exists, otherwise the method reaches the marker return.
                    if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = httpConnection.getInputStream();
                        return readResponse(getApplicationContext(), new InputStreamReader(in), true);
                    } else if (cacheFileClass.exists()) {
                        return readResponse(getApplicationContext(), new FileReader(cacheFileClass), false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException while asking or reading tries the cached copy; if that fails
                    // too, the first error's text is returned.
                    try {
                        return readResponse(getApplicationContext(), new FileReader(cacheFileClass), false);
                    } catch (IOException noCache) {
                        return e.toString();
                    }
                } finally {
                    // Runs after every return inside the try, so the connection is closed on
                    // success, fallback and error alike.
                    httpConnection.disconnect();
                }
            } else {
                try {
                    return readResponse(getApplicationContext(), new FileReader(cacheFileClass), false);
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }
            }
            // Reached only for a non-200 answer with no cache file; like any error text, it fails
            // to parse in onPostExecute and ends in the JSONException log.
            return "motya";
        }

        @Override
        public void onPostExecute(Object result) {

            try {
                // Non-JSON results such as exception text or the marker throw here, so no dialog
                // is built and currentType stays empty.
                JSONObject obj = new JSONObject((String) result);
                JSONObject objObject = obj.getJSONObject(AppConfig.MY_APPS_KEY);
                JSONArray activateJson = objObject.getJSONArray(AppConfig.ACTIVATION_KEY);
                // Each activation entry whose flag equals TRUE_VALUE runs handleChooser on the
                // whole response, so two true entries build the dialogs twice; a later false entry
                // still leaves currentType false.
                for (int i = 0; i < activateJson.length(); i++) {
                    JSONObject my_activate = activateJson.getJSONObject(i);
                    currentType = my_activate.getString(AppConfig.VOICE_CALL_NAME);
                    if(currentType.equals(AppConfig.TRUE_VALUE)){
                        Log.d("motya", "Dialogue Acivition in AccepCall "+ currentType);
                        handleChooser((String) result);

                    }

                }

            } catch (JSONException e) {
                LogUtils.debugLog("JSONException : ", e, "motya");
            }
        }

        /**
         * Walks the settings array in order; "1" builds the single-app dialog and stops, any other
         * value builds the multiple-app dialog and goes on to the next entry. For settings valued
         * "0" then "1", the grid is built first and then replaced in dialogAlert by the single-app
         * dialog.
         */
        public void handleChooser(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                JSONObject objObject = obj.getJSONObject(AppConfig.MY_APPS_KEY);
                JSONArray chooserJson = objObject.getJSONArray(AppConfig.SETTING_KEY);
                for (int i = 0; i < chooserJson.length(); i++) {
                    JSONObject my_settings = chooserJson.getJSONObject(i);
                    chooser = my_settings.getString(AppConfig.SINGLE_OR_MULTIPLE_VOICE_CALL_KEY);
                    Log.d("motya", "chooser is " + chooser);
                    if (chooser.equals("1")) {
                        loadSingleApps(response);
                        return;
                    } else {

                        loadMultipleApps(response);

                    }
                }
            } catch (JSONException e) {
                LogUtils.debugLog("JSONException : ", e, "motya");
            }
        }

        public void loadMultipleApps(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                JSONObject objObject = obj.getJSONObject(AppConfig.MY_APPS_KEY);
                // A missing array or key throws JSONException, which is logged, and no dialog is
                // built by this call.
                JSONArray activateJson = objObject.getJSONArray(AppConfig.MULTIPLE_VALUE);
                // Each call fills the list anew, so a config asking twice lists each app once.
                multipleApps.clear();

                for (int i = 0; i < activateJson.length(); i++) {

                    JSONObject my_activate = activateJson.getJSONObject(i);
                    String appName = my_activate.getString(AppConfig.MULTIPLE_APP_NAME_KEY);
                    String appIcon = my_activate.getString(AppConfig.MULTIPLE_APP_ICON_KEY);
                    String appLink = my_activate.getString(AppConfig.MULTIPLE_APP_LINK_KEY);
                    final AppInfo app = new AppInfo(appName, appIcon, appLink);
                    multipleApps.add(app);
                }
                // Called even when the array is empty, giving a dialog with an empty grid.
                showMultipleAppsDialog(multipleApps);

            } catch (JSONException e) {
                LogUtils.debugLog("JSONException Multiple App: ", e, "motya");
            }
        }

        /**
         * Builds one dialog per entry; each replaces dialogAlert, so with three entries only the
         * third is shown on back.
         */
        public void loadSingleApps(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                JSONObject objObject = obj.getJSONObject(AppConfig.MY_APPS_KEY);
                JSONArray activateJson = objObject.getJSONArray(AppConfig.SINGLE_VALUE);

                for (int i = 0; i < activateJson.length(); i++) {
                    JSONObject my_activate = activateJson.getJSONObject(i);
                    String appName = my_activate.getString(AppConfig.SINGLE_APP_NAME_KEY);
                    String appTitle = my_activate.getString(AppConfig.SINGLE_APP_TITLE_KEY);
                    String appIcon = my_activate.getString(AppConfig.SINGLE_APP_ICON_KEY);
                    String appScreen = my_activate.getString(AppConfig.SINGLE_APP_SCREEN_KEY);
                    String appLink = my_activate.getString(AppConfig.SINGLE_APP_LINK_KEY);
                    showSingleAppDialog(appName, appTitle, appIcon, appScreen, appLink);
                }

            } catch (JSONException e) {
                LogUtils.debugLog("JSONException Single App: ", e, "motya");
            }
        }

    }

    /**
     * Fills the single-app layout and stores the non-cancelable dialog in dialogAlert without
     * showing it.
     */
    public void showSingleAppDialog(String appName, String appTitle, String appIcon, String appScreen, final String appLink) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentActivity);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialogue_single, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialogAlert = dialogBuilder.create();
        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView appNameTextView = dialogView.findViewById(R.id.appName_sin);
        TextView appTitleTextView = dialogView.findViewById(R.id.title_sin);
        ImageView appCoverImageView = dialogView.findViewById(R.id.cover_ad);
        ImageView appIconImageView = dialogView.findViewById(R.id.icon_sin);
        appNameTextView.setText("" + appName);
        appTitleTextView.setText("" + appTitle);
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so a
        // reopened dialog can load them without the network.
        Glide.with(getApplicationContext()).load(appIcon).diskCacheStrategy(DiskCacheStrategy.ALL).into(appIconImageView);
        Glide.with(getApplicationContext()).load(appScreen).diskCacheStrategy(DiskCacheStrategy.ALL).into(appCoverImageView);
        TextView openAppButton = dialogView.findViewById(R.id.install_app_sin);
        TextView closeButton = dialogView.findViewById(R.id.close_dialog_sin);
        // The install button and the cover image both receive the same link, through different
        // listeners.
        openAppButton.setOnClickListener(new CallOptionClickListener(AgreeCallingk.this, appLink));
        appCoverImageView.setOnClickListener(new CallOptionAltClickListener(AgreeCallingk.this, appLink));
        closeButton.setOnClickListener(new AgreeCallToRoomClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Sound is stopped and the player freed before leaving or showing the dialog; setting the
        // field to null lets onDestroy skip a second release.
        CallAudio.stopAll();
        player.stop();
        player.release();
        player = null;
        // Without a true voice-call flag the screen just closes; with it, the stored dialog is
        // shown, and if none was built, for example when parsing failed midway, the screen closes.
        if(!currentType.equals(AppConfig.TRUE_VALUE))
        {
            finish();
        }else{
            if (dialogAlert != null) {
                dialogAlert.show();
            } else {
                finish();
            }
        }
    }

    public InterstitialAd interstitialAd;
    public AdView bannerAd;

    /**
     * Returns the given ad unchanged; the dialog argument is not read.
     */
    public static AppLovinAd unwrapAd(AgreeCallingk myDialog, AppLovinAd ad) {
        return ad;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_callingk);

        // Started before the views are set up; its result arrives later on the UI thread, after
        // onCreate has returned.
        DataLoader json = new DataLoader(AppConfig.CONFIG_URL);
        json.execute();

        // The AppLovin interstitial load goes to AdLoadListener, and show is asked for right away,
        // independent of that load.
        AppLovinSdk.initializeSdk(this, null);
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AdLoadListener(this));
        AppLovinInterstitialAd.isAdReadyToDisplay(this);
        AppLovinInterstitialAd.show(this);

        // With no extra the default 0 selects the first caller.
        callType = getIntent().getIntExtra("accept_call", 0);
//banner ad
        LinearLayout adContainer = findViewById(R.id.adViewcontainer);
        // Placement IDs come from string resources; the banner goes into the adViewcontainer
        // layout.
        bannerAd = new AdView(this, getString(R.string.Facebook_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adViewStart = findViewById(R.id.adViewcontainer);
        adViewStart.addView(bannerAd);
        bannerAd.loadAd();
//interstitial ad
        interstitialAd = new InterstitialAd(this, getString(R.string.Facebook_Interstitial));
        // This activity is the listener, so onAdLoaded below shows the interstitial as soon as it
        // loads.
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();

        addCallButton = findViewById(R.id.add_call);
        sendAppButton = findViewById(R.id.send_app);
        ImageView addVibView = findViewById(R.id.add_vib);
        muteButton = findViewById(R.id.muet);
        heroImage = findViewById(R.id.img_hero_2);
        heroName = findViewById(R.id.name_hero_2);
        heroNumber = findViewById(R.id.num_hero_2);

        callTimer = findViewById(R.id.second_cal);
        callTimer.start();

        // Example: an extra of 2 shows hero3, hero_name3 and hero_number3 and plays voice3; an
        // extra of 9 hits default and matches case 0.
        switch (callType) {

            case 0:
            default:
                heroImage.setBackgroundResource(R.drawable.hero1);
                heroName.setText(getString(R.string.hero_name1));
                heroNumber.setText(getString(R.string.hero_number1));
                playVoice(R.raw.voice1);
                break;
            case 1:
                heroImage.setBackgroundResource(R.drawable.hero2);
                heroName.setText(getString(R.string.hero_name2));
                heroNumber.setText(getString(R.string.hero_number2));
                playVoice(R.raw.voice2);
                break;
            case 2:
                heroImage.setBackgroundResource(R.drawable.hero3);
                heroName.setText(getString(R.string.hero_name3));
                heroNumber.setText(getString(R.string.hero_number3));
                playVoice(R.raw.voice3);
                break;
            case 3:
                heroImage.setBackgroundResource(R.drawable.hero4);
                heroName.setText(getString(R.string.hero_name4));
                heroNumber.setText(getString(R.string.hero_number4));
                playVoice(R.raw.voice4);
                break;
            case 4:
                heroImage.setBackgroundResource(R.drawable.hero5);
                heroName.setText(getString(R.string.hero_name5));
                heroNumber.setText(getString(R.string.hero_number5));
                playVoice(R.raw.voice5);
                break;
            case 5:
                heroImage.setBackgroundResource(R.drawable.hero6);
                heroName.setText(getString(R.string.hero_name6));
                heroNumber.setText(getString(R.string.hero_number6));
                playVoice(R.raw.voice6);
                break;


        }
        // Button actions live in separate listener classes that each receive this activity.
        finishButton = findViewById(R.id.finish_call);
        finishButton.setOnClickListener(new FinishCallClickListener(this));
        addCallButton.setOnClickListener(new AddCallClickListener(this));
        muteButton.setOnClickListener(new MuteClickListener(this));
        sendAppButton.setOnClickListener(new ShareAppClickListener(this));

    }

    /**
     * Reads every line and joins them with no separator, so "{\n}" comes back as "{}"; only
     * network reads pass caching as true, so the cache is written just from a fresh download. A
     * read error returns the exception text instead of content.
     */
    public String readResponse(Context context, Reader reader, boolean caching) {
        String bufferResult;
        try (BufferedReader br = new BufferedReader(reader)) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            if (caching && !sb.toString().equals(null)) {
                cacheJson(sb.toString(), context);
            }
            bufferResult = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }
        return bufferResult;
    }

    /**
     * MODE_PRIVATE replaces the file each time, so the cache always holds the latest download;
     * write errors are printed and not passed on.
     */
    public void cacheJson(String dataToCache, Context context) {
        try {
            OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput("motya.json", Context.MODE_PRIVATE));
            writer.write(dataToCache);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store app page for the given package name; if no activity handles the market
     * scheme, the same page opens on the web.
     */
    public void openPlayStore(String appUri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appUri)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + appUri)));
        }
    }

    /**
     * Replaces the player field, which onBackPressed or onDestroy stops and releases.
     */
    public void playVoice(int currentAudio) {
        // Replaces the player field, which onBackPressed or onDestroy stops and releases.
        player = MediaPlayer.create(getBaseContext(), currentAudio);
        try {
            // An exception from prepare is only printed; start runs either way.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.start();
        // The completion listener is set after start, and the player stays in the field after
        // playback ends.
        player.setOnCompletionListener(new SilentCompletionListener(this));

    }

    public boolean canHandleIntent(Intent intent) {
        // True when at least one activity can take the intent under the default category, so it
        // can be started without an ActivityNotFoundException.
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
    @Override
    public void onError(Ad ad, AdError adError) {

    }
    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the Facebook interstitial as soon as it has loaded; the other ad callbacks do
        // nothing.
        interstitialAd.show();
    }
    @Override
    public void onAdClicked(Ad ad) {

    }
    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        // A rotation or a close other than back frees the voice as well.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
