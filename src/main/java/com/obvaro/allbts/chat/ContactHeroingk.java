/*
 * Offers six call buttons. Each one maps to an index from 0 to 5, which startCalling passes as the
 * "calling_hero" extra when it opens WaitingCallingk. After starting that activity it shows a
 * Google interstitial, but only if one has finished loading. The back view gets its own listener.
 */
package com.obvaro.allbts.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import app.ui.handlers.ContactInterstitialAd;
import app.ui.handlers.ContactCloseClickListener;

public class ContactHeroingk extends AppCompatActivity implements View.OnClickListener {
    public ImageView backBtn,callbtn1,callbtn2,callbtn3,callbtn4,callbtn5,callbtn6;
    public Intent intent;
    public InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_heroingk);
        // Requires the layout set above, since it looks up the six buttons in it.
        initViews();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial2));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new ContactInterstitialAd(this));


        backBtn = (ImageView) findViewById(R.id.back_to_home);
        backBtn.setOnClickListener(new ContactCloseClickListener(this));

    }

    /**
     * If the ad has not loaded, nothing is shown and no new request is made here.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } }

    /**
     * Opens the next screen first and then tries the interstitial, so each call attempt may show
     * the same ad.
     */
    public void startCalling(int id) {
        intent = new Intent(getApplicationContext(), WaitingCallingk.class);
        intent.putExtra("calling_hero", id);
        startActivity(intent);
        showInterstitial();
    }

    @Override
    public void onClick(View v) {
        // The -1 never reaches startCalling, because any id other than the six buttons returns in
        // the default branch.
        int heroId = -1;

        switch (v.getId()) {

            case R.id.call_1:
                heroId = 0;
                break;

            case R.id.call_2:
                heroId = 1;
                break;

            case R.id.call_3:
                heroId = 2;
                break;

            case R.id.call_4:
                heroId = 3;
                break;

            case R.id.call_5:
                heroId = 4;
                break;

            case R.id.call_6:
                heroId = 5;
                break;

            default:
                return;
        }

        startCalling(heroId);
    }

    public void initViews() {

        callbtn1 = (ImageView) findViewById(R.id.call_1);
        callbtn2 = (ImageView) findViewById(R.id.call_2);
        callbtn3 = (ImageView) findViewById(R.id.call_3);
        callbtn4 = (ImageView) findViewById(R.id.call_4);
        callbtn5 = (ImageView) findViewById(R.id.call_5);
        callbtn6 = (ImageView) findViewById(R.id.call_6);

        callbtn1.setOnClickListener(this);
        callbtn2.setOnClickListener(this);
        callbtn3.setOnClickListener(this);
        callbtn4.setOnClickListener(this);
        callbtn5.setOnClickListener(this);
        callbtn6.setOnClickListener(this);
    }
}
