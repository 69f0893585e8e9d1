/*
 * Plays a bundled video beside a live front-camera preview, with a banner ad and an interstitial
 * that shows as soon as it loads. At creation a ConfigLoadTask fetches the promo JSON, or falls
 * back to a cached copy, and may build a single-app or multi-app promo dialog into the shared
 * dialog field. onBackPressed shows that dialog in place of finishing only when the loaded
 * configType matches TRUE_VALUE and a dialog was built. initCamera opens the camera from onCreate
 * and from onResume when it is null. The surface callbacks attach and start the preview, onPause
 * stops it, and onStop and onDestroy release it.
 */
package com.obvaro.allbts.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.logutil.LogUtils;
import app.ui.handlers.AppInfo;
import app.ui.handlers.adapter.AppListAdapter;
import app.ui.handlers.AgreeVideoBackClickListener;
import app.ui.handlers.LoopingPreparedListener;
import app.ui.handlers.AgreeVideoOptionClickListener;
import app.ui.handlers.AgreeVideoOptionAltClickListener;
import app.ui.handlers.AgreeVideoToRoomClickListener;
import app.ui.handlers.AgreeVideoToRoomAltClickListener;
import app.ui.handlers.AppConfig;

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

public class AgreeVideoingk extends AppCompatActivity implements SurfaceHolder.Callback,InterstitialAdListener {
    public SurfaceView surfaceView;
    public Camera camera;
    public int cameraCount;
    public ImageView finishbtn;
    public VideoView videovie;
    public com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Used as the context for both dialog builders.
     */
    public Activity activity=this;
    public AppListAdapter adapter;
    /**
     * Written by whichever promo dialog was built last and read only by onBackPressed; it stays
     * null until the config task has built one.
     */
    public AlertDialog dialog;
    public com.facebook.ads.AdView fbadView;
    public File configFile;
    public HttpURLConnection connection;
    public URL url = null;
    public String chooser = "";
    public List<AppInfo> appList = new ArrayList<>();
    /**
     * Stays empty until onPostExecute runs, so a back press before the config arrives simply
     * finishes.
     */
    public String configType = "";

    /**
     * Builds the dialog without showing it; onBackPressed shows it. Because it is not cancelable,
     * neither the back key nor an outside touch dismisses it, so the close text's listener is the
     * way out.
     */
    public void showMultipleAppsDialog(List<AppInfo> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View inflate = getLayoutInflater().inflate(R.layout.dialogue_multiple, null);
        builder.setView(inflate);
        builder.setCancelable(false);
        this.dialog = builder.create();
        // Transparent window background, so only the inflated layout is drawn and the default
        // dialog frame does not show.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        TextView textView = (TextView) inflate.findViewById(R.id.close_dialog_sin);
        // Grid of three columns; for example, five apps fill one full row and two cells of a
        // second row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.setHasFixedSize(true);
        this.adapter = new AppListAdapter(getApplicationContext(), list);
        recyclerView.setAdapter(this.adapter);
        textView.setOnClickListener(new AgreeVideoToRoomAltClickListener(this));
    }

    /**
     * The video is paused and its reference dropped before the choice is made, on both branches.
     */
    @Override
    public void onBackPressed() {
        MediaControl.stop();
        videovie.pause();
        videovie = null;
        if (!this.configType.equals(AppConfig.TRUE_VALUE)) {
            finish();
            return;
        }
        // configType can match while dialog is still null, for example when the setting or app
        // list in the JSON failed to parse. The activity then finishes.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Reads the promo JSON from the network when a network is available, otherwise or when the
     * server fails from the cached file. The result is the JSON text, the text of an IOException, or "promo". onPostExecute
     * parses all of these, so any non-JSON result ends in the JSONException log.
     */
    public class ConfigLoadTask extends AsyncTask<String, String, String> {
        /**
         * String form of the endpoint. The outer class's url field holds the parsed URL, which is
         * why the outer one is always reached as AgreeVideoingk.this.url.
         */
        public String url;

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("promo", "Loading Data...");
        }

        public ConfigLoadTask(String str) {
            this.url = str;
        }

        /**
         * Runs off the main thread and ignores strArr, using only this.url. With a network, a 200
         * reply is read and cached. Any other code uses the cached file if it exists. An
         * IOException while asking for the response also tries the cached file and otherwise
         * returns the exception text. Without a network, only the cached file is tried.
         */
        public String doInBackground(String... strArr) {
            InputStream inputStream;
            // Same location that saveToFile writes through openFileOutput, since both resolve to
            // the app's files directory.
            AgreeVideoingk.this.configFile = new File(AgreeVideoingk.this.getApplicationContext().getFilesDir().getPath() + "/promo.json");
            if (AgreeVideoingk.this.isNetworkAvailable(AgreeVideoingk.this.getApplicationContext())) {
                try {
                    AgreeVideoingk.this.url = new URL(this.url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    AgreeVideoingk.this.connection = (HttpURLConnection) AgreeVideoingk.this.url.openConnection();
                    // Reads time out after 15 s and connecting after 10 s; a timeout before the
                    // answer falls back to the cached file like an unreachable server.
                    AgreeVideoingk.this.connection.setReadTimeout(15000);
                    AgreeVideoingk.this.connection.setConnectTimeout(10000);
                    AgreeVideoingk.this.connection.setRequestMethod("GET");
                    try {
                        // Only exactly 200 counts as a fresh answer; codes such as 304 or 500 go
                        // to the cache.
                        if (AgreeVideoingk.this.connection.getResponseCode() == 200) {
                            inputStream = AgreeVideoingk.this.connection.getInputStream();
                            return AgreeVideoingk.this.readAndCache(AgreeVideoingk.this.getApplicationContext(), new InputStreamReader(inputStream), true);
                        } else if (AgreeVideoingk.this.configFile.exists()) {
                            return AgreeVideoingk.this.readAndCache(AgreeVideoingk.this.getApplicationContext(), new FileReader(AgreeVideoingk.this.configFile), false);
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        try {
                            return AgreeVideoingk.this.readAndCache(AgreeVideoingk.this.getApplicationContext(), new FileReader(AgreeVideoingk.this.configFile), false);
                        } catch (IOException noCache) {
                            return e2.toString();
                        }
                    } finally {
                        AgreeVideoingk.this.connection.disconnect();
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                    return e3.toString();
                }
            } else {
                try {
                    return AgreeVideoingk.this.readAndCache(AgreeVideoingk.this.getApplicationContext(), new FileReader(AgreeVideoingk.this.configFile), false);
                } catch (IOException e4) {
                    e4.printStackTrace();
                    return e4.toString();
                }
            }
            // Reached only when the server answered with a code other than 200 and no cached file
            // exists.
            return "promo";
        }

        /**
         * Runs on the main thread, which lets handleConfig build dialogs directly. Each activation
         * entry overwrites configType, so the last entry decides what onBackPressed does, while
         * handleConfig runs once for every matching entry. For example, with two entries, the
         * first matching and the second not, handleConfig runs once and back then just finishes.
         */
        public void onPostExecute(String str) {
            try {
                JSONArray jSONArray = new JSONObject(str).getJSONObject(AppConfig.MY_APPS_KEY).getJSONArray(AppConfig.ACTIVATION_KEY);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    AgreeVideoingk.this.configType = jSONObject.getString(AppConfig.VIDEO_CALL_NAME);
                    if (AgreeVideoingk.this.configType.equals(AppConfig.TRUE_VALUE)) {
                        Log.d("promo", "Dialogue Acivition in MainActivity " + AgreeVideoingk.this.configType);
                        handleConfig(str);
                    }
                }
            } catch (JSONException e) {
                LogUtils.debugLog("JSONException : ", e, "promo");
            }
        }

        /**
         * A setting of "1" parses the single-app list and stops. Any other value parses the
         * multiple-app list and moves on to the next entry, which fills appList anew.
         */
        public void handleConfig(String str) {
            // Parses the whole string again and reads the setting array; a missing key ends in the
            // log below and builds no dialog.
            try {
                JSONArray jSONArray = new JSONObject(str).getJSONObject(AppConfig.MY_APPS_KEY).getJSONArray(AppConfig.SETTING_KEY);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    AgreeVideoingk.this.chooser = jSONObject.getString(AppConfig.SINGLE_OR_MULTIPLE_VIDEO_CALL_KEY);
                    Log.d("promo", "chooser is " + AgreeVideoingk.this.chooser);
                    if (AgreeVideoingk.this.chooser.equals("1")) {
                        parseSingleApps(str);
                        return;
                    } else {
                        parseMultipleApps(str);
                    }
                }
            } catch (JSONException e) {
                LogUtils.debugLog("JSONException : ", e, "promo");
            }
        }

        public void parseMultipleApps(String str) {
            try {
                JSONArray jSONArray = new JSONObject(str).getJSONObject(AppConfig.MY_APPS_KEY).getJSONArray(AppConfig.MULTIPLE_VALUE);
                // Emptied first, so repeated calls from several setting entries do not pile up
                // duplicate apps.
                AgreeVideoingk.this.appList.clear();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String name = jSONObject.getString(AppConfig.MULTIPLE_APP_NAME_KEY);
                    String icon = jSONObject.getString(AppConfig.MULTIPLE_APP_ICON_KEY);
                    String link = jSONObject.getString(AppConfig.MULTIPLE_APP_LINK_KEY);
                    AppInfo appInfo = new AppInfo(name, icon, link);
                    AgreeVideoingk.this.appList.add(appInfo);
                }
                // Each call replaces dialog with a new one, and the adapter receives the appList
                // object itself.
                AgreeVideoingk.this.showMultipleAppsDialog(AgreeVideoingk.this.appList);
            } catch (JSONException e) {
                LogUtils.debugLog("JSONException Multiple App: ", e, "promo");
            }
        }

        /**
         * Builds one dialog per entry, and each replaces dialog, so the last entry's dialog is the
         * one back shows. A missing key throws, which stops the loop but keeps any dialog already
         * built.
         */
        public void parseSingleApps(String str) {
            try {
                JSONArray jSONArray = new JSONObject(str).getJSONObject(AppConfig.MY_APPS_KEY).getJSONArray(AppConfig.SINGLE_VALUE);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    AgreeVideoingk.this.showSingleAppDialog(jSONObject.getString(AppConfig.SINGLE_APP_NAME_KEY), jSONObject.getString(AppConfig.SINGLE_APP_TITLE_KEY), jSONObject.getString(AppConfig.SINGLE_APP_ICON_KEY), jSONObject.getString(AppConfig.SINGLE_APP_SCREEN_KEY), jSONObject.getString(AppConfig.SINGLE_APP_LINK_KEY));
                }
            } catch (JSONException e) {
                LogUtils.debugLog("JSONException Single App: ", e, "promo");
            }
        }
    }

    /**
     * Builds the dialog but does not show it. The icon and screen image are loaded from the given
     * strings by Glide, with both the source and the resized images kept on disk.
     */
    public void showSingleAppDialog(String name, String title, String icon, String screen, String link) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View inflate = getLayoutInflater().inflate(R.layout.dialogue_single, null);
        builder.setView(inflate);
        builder.setCancelable(false);
        this.dialog = builder.create();
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) inflate.findViewById(R.id.appName_sin);
        TextView textView2 = (TextView) inflate.findViewById(R.id.title_sin);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.cover_ad);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.icon_sin);
        textView.setText("" + name);
        textView2.setText("" + title);
        Glide.with(getApplicationContext()).load(icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView2);
        Glide.with(getApplicationContext()).load(screen).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        ((TextView) inflate.findViewById(R.id.install_app_sin)).setOnClickListener(new AgreeVideoOptionClickListener(this, link));
        imageView.setOnClickListener(new AgreeVideoOptionAltClickListener( this, link));
        ((TextView) inflate.findViewById(R.id.close_dialog_sin)).setOnClickListener(new AgreeVideoToRoomClickListener(this));
    }

    /**
     * Joins the lines without line breaks, which leaves JSON meaning unchanged. cache is true only for
     * a network response, so reading the cache never rewrites it. On IOException the exception
     * text is returned in place of content.
     */
    public String readAndCache(Context context, Reader reader, boolean cache) {
        String str;
        // try-with-resources closes the reader, and with it the network stream or the cache file,
        // on both the normal and the failing path.
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            if (cache && !sb.toString().equals(null)) {
                saveToFile(sb.toString(), context);
            }
            str = sb.toString();
            return str;
        } catch (IOException e) {
            e.printStackTrace();
            str = e.toString();
            return str;
        }
    }

    /**
     * openFileOutput in MODE_PRIVATE replaces the whole file. A failed write is only printed, and
     * readAndCache still returns the fetched text.
     */
    public void saveToFile(String str, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("promo.json", Context.MODE_PRIVATE));
            outputStreamWriter.write(str);
            outputStreamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * getActiveNetworkInfo is null when there is no default network, which gives false. A Wi-Fi or
     * mobile network counts even if it is not yet connected. Any other type, such as Ethernet,
     * counts only while connected or connecting.
     */
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
            return activeNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * str is a package id. The market scheme is tried first; if no installed app handles it, the
     * Play Store web page is opened. A failure of that second start is not caught here.
     */
    public void openAppStore(String str) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + str)));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + str)));
        }
    }

    /**
     * The interstitial requested in onCreate is shown as soon as it arrives, with no further
     * condition.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    /**
     * The remaining ad callbacks are needed by InterstitialAdListener and do nothing here.
     */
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
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No front camera may have been opened
        if (camera != null) {
            camera.release();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The camera stays open while paused; onStop releases it. onResume does nothing to
        // restart the preview, so it comes back only when surfaceChanged runs again.
        if (camera != null) {
            camera.stopPreview();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // In the background the camera is released for other apps; onResume opens it again.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reopens the camera released in onStop; the surface, made anew when the screen shows
        // again, runs surfaceCreated and surfaceChanged for it.
        if (camera == null) {
            initCamera();
        }
    }
    /**
     * Takes the first size in the camera's supported list, rotates the display by 90 degrees and
     * starts the preview. Any exception, including a null camera when no front camera opened, is
     * swallowed, which leaves the surface without a preview.
     */
    @Override // android.view.SurfaceHolder.Callback
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getSupportedPreviewSizes().get(0);
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception unused) {
        }
    }
    /**
     * Attaches the preview to this view's holder; with no open camera, the resulting exception is
     * only printed.
     */
    @Override // android.view.SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            camera.setPreviewDisplay(this.surfaceView.getHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override // android.view.SurfaceHolder.Callback
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i("PREVIEW", "surfaceDestroyed");
    }
    /**
     * Walks every camera and opens each front-facing one, so camera ends as the last front camera
     * that opened. A failed open leaves camera unchanged, which means null when nothing opened.
     */
    public void initCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        this.cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < this.cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(i);
                } catch (RuntimeException unused) {
                }
            }
        }
    }
    public void initVideo() {

        videovie.setVideoURI(Uri.parse(LogUtils.newBuilder("android.resource://").append(getPackageName()).append("/").append(R.raw.video).toString()));
        videovie.setOnPreparedListener(new LoopingPreparedListener( this));
        videovie.start();
    }
    /**
     * The callback is registered before the camera opens, so the camera is already set when
     * surfaceCreated and surfaceChanged fire. The push-buffers type matters only on very old
     * Android versions, where it is not set automatically.
     */
    public void initPreview() {
        this.surfaceView = findViewById(R.id.surfaceCam);
        this.surfaceView.getHolder().addCallback(this);
        this.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        initCamera();
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // One layout for versions before Android 8.0 (API 26) and another from then on. Both must
        // provide every id looked up below.
        setContentView(Build.VERSION.SDK_INT < 26 ? R.layout.chat_video1 : R.layout.chat_video2);
        // Started first so the config can arrive while the rest of the screen is being set up.
        new ConfigLoadTask(AppConfig.CONFIG_URL).execute(new String[0]);
        interstitialAd = new com.facebook.ads.InterstitialAd(AgreeVideoingk.this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener( this);
        interstitialAd.loadAd();

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewcontainer);
        fbadView = new com.facebook.ads.AdView(AgreeVideoingk.this, "YOUR_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adViewcontainer_top=findViewById(R.id.adViewcontainer);
        adViewcontainer_top.addView(fbadView);
        // Request an ad
        fbadView.loadAd();

        this.finishbtn = (ImageView) findViewById(R.id.finish_video);
        ImageView imageView = (ImageView) findViewById(R.id.imgCheckvideo);
        // Must be assigned before initVideo, which uses it at once.
        this.videovie = (VideoView) findViewById(R.id.video_play);
        // Opens the camera here, so the onResume that follows finds it non-null and does not open
        // it a second time.
        initPreview();
        initVideo();
        this.finishbtn.setOnClickListener(new AgreeVideoBackClickListener(this));

    }
}
