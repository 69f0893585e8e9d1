package com.obvaro.allbts.chat;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import listeners.FirstJokeClickListener;
import listeners.SecondJokeClickListener;
import listeners.ThirdJokeClickListener;

/**
 * Screen with three joke images, each wired to its own listener that receives this activity.
 */
public class Listjokeingk extends AppCompatActivity {
    public ImageView firstJokeImage;

    public ImageView secondJokeImage;

    public ImageView thirdJokeImage;
    public AdView banner1;

    @Override

    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_jokeingk);
        BaseAdView adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setRequestAgent("android_studio:ad_template");
        adView.loadAd(builder.build());
        LinearLayout v = (LinearLayout)findViewById(R.id.adViewcontainer);
        // The banner is built in code, appended to adViewcontainer, and only then asked to load.
        banner1 = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewcontainer);
        adContainer.addView(banner1);
        banner1.loadAd();



        // Image ids 200, 201 and 202 map in order to the first, second and third joke listeners.
        firstJokeImage=(ImageView) findViewById(R.id.imageView200);
        firstJokeImage.setOnClickListener(new FirstJokeClickListener(this));
        secondJokeImage=(ImageView) findViewById(R.id.imageView201);
        secondJokeImage.setOnClickListener(new SecondJokeClickListener(this));
        thirdJokeImage=(ImageView) findViewById(R.id.imageView202);
        thirdJokeImage.setOnClickListener(new ThirdJokeClickListener(this));

    }
}
