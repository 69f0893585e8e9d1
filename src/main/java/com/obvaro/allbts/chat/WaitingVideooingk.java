package com.obvaro.allbts.chat;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import app.ui.handlers.WaitingVideoInterstitialAd;
import app.ui.handlers.WaitingVideoToAgreeClickListener;
import app.ui.handlers.WaitingVideoToFirstPageClickListener;
import app.ui.handlers.WaitingVideoCompletionListener;

/**
 * Incoming-call style screen: plays a ring sound, offers accept and refuse buttons, and loads an
 * interstitial ad.
 */
public class WaitingVideooingk extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    public MediaPlayer mediaPlayer;
    public ImageView acceptButton;
    public ImageView refuseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_videooingk);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_Unit_id));
        // request the interstitial ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad load is requested here, before the listener on the next line is attached.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new WaitingVideoInterstitialAd(this));
        playRingtone();
        acceptButton = (ImageView) findViewById(R.id.video_accpt);
        refuseButton = (ImageView) findViewById(R.id.video_refus);
        acceptButton.setOnClickListener(new WaitingVideoToAgreeClickListener(this));
        refuseButton.setOnClickListener(new WaitingVideoToFirstPageClickListener(this));
    }

    /**
     * Shows the ad only once it reports ready; otherwise nothing happens.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rings again when the screen comes back after onStop.
        if (mediaPlayer == null) {
            playRingtone();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Home or a destroy stops and frees the ringtone too, not only back, accept and refuse.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void playRingtone() {
        mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.ring_videoo);
        mediaPlayer.setOnCompletionListener(new WaitingVideoCompletionListener(this));
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    @Override
    public void onBackPressed() {
        ChatNavigation.onBack();
        finish();
        // The player is stopped and released after finish(); the field is cleared so the released
        // player is not reused.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
