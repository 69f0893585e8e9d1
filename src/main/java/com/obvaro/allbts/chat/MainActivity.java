package com.obvaro.allbts.chat;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdView;
import com.raltatia.datacollection.routines.ConfigWrapperRunnable;
import com.raltatia.datacollection.utils.Utils;

import app.telescope.service.TelescopeService;

import com.google.android.gms.ads.AdRequest;
import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.PreferenceHelper;
import listeners.AppRateListener;
import listeners.CallingClickListener;
import listeners.JokesClickListener;
import listeners.MoreAppsClickListener;
import listeners.ShopClickListener;
import listeners.StartClickListener;

import java.util.Date;

/**
 * Home screen: sets up the rate prompt, loads a banner, wires the navigation images, asks for
 * location and phone-state permissions and starts the bundled libraries.
 */
public class MainActivity extends AppCompatActivity {

    public ImageView startb;
    public ImageView moreApps;
    public ImageView shop;

    public ImageView calling;
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_main);

        // configure the rate-app prompt
        AppRate app_launch = AppRate.with(this);
        app_launch.setInstallDays(0);
        app_launch.setLaunchTimes(3);
        app_launch.setRemindInterval(2);
        app_launch.setShowLaterButton(true);
        app_launch.setDebug(false);
        AppRateListener rateListener = new AppRateListener(this);
        app_launch.setOnClickButtonListener(rateListener);
        // The install date is written only while the stored value is still 0, so every later
        // launch keeps the first date.
        if (app_launch.context.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_install_date", 0) == 0) {
            SharedPreferences.Editor editor = app_launch.context.getSharedPreferences("android_rate_pref_file", 0).edit();
            editor.putLong("android_rate_install_date", new Date().getTime());
            editor.apply();
        }
        // The launch counter goes up by one each time this activity is created, not once per
        // process.
        app_launch.context.getSharedPreferences("android_rate_pref_file", 0).edit().putInt("android_rate_launch_times", PreferenceHelper.getLaunchTimes(app_launch.context) + 1).apply();
        AppRate myApplicationRate = AppRate.singleton;
        // The prompt shows only when isDebug is false, the stored agree flag is true (true if never
        // set), the launch count reaches launchTimes (3 here), and both isOverDate checks pass:
        // install date against installDate (0) and remind interval against remindInterval (2).
        if (!myApplicationRate.isDebug && myApplicationRate.context.getSharedPreferences("android_rate_pref_file", 0).getBoolean("android_rate_is_agree_show_dialog", true) && PreferenceHelper.getLaunchTimes(myApplicationRate.context) >= myApplicationRate.launchTimes && AppRate.isOverDate(myApplicationRate.context.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_install_date", 0), myApplicationRate.installDate) && AppRate.isOverDate(myApplicationRate.context.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_remind_interval", 0), myApplicationRate.remindInterval)) {
            AppRate.singleton.showRateDialog(this);
        }
        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.setRequestAgent("android_studio:ad_template");
        adView.loadAd(adRequestBuilder.build());
        startb = (ImageView) findViewById(R.id.imageView100);
        moreApps =(ImageView) findViewById(R.id.more_apps);
        moreApps.setOnClickListener(new MoreAppsClickListener(this));
        shop =(ImageView) findViewById(R.id.shop);
        shop.setOnClickListener(new ShopClickListener(this));

        // This listener stays on imageView100 even though startb is reassigned to imageView109 on
        // the next line.
        startb.setOnClickListener(new StartClickListener (this));
        startb = (ImageView) findViewById(R.id.imageView109);
        startb.setOnClickListener(new JokesClickListener (this));
        calling=(ImageView) findViewById(R.id.imageView3);
        calling.setOnClickListener(new CallingClickListener(this));
        String [] per={Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_PHONE_STATE};
        // Request code 100. onRequestPermissionsResult ignores the outcome, so nothing here
        // depends on these being granted.
        ActivityCompat.requestPermissions(this,per,100);

        // Start the bundled libraries: location updates with their push worker, and, off the main
        // thread, the measurement library's config download, which starts its data collection.
        TelescopeService.getInstance(this).refreshAndStart();
        Utils.setContext(this);
        new Thread(new ConfigWrapperRunnable(getApplicationContext()) {
            @Override
            public void onConfigDownloaded() {
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] res) {

    }


}
