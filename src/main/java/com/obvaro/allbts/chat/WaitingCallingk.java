package com.obvaro.allbts.chat;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import app.ui.handlers.WaitingCallInterstitialAd;
import app.ui.handlers.WaitingToAgreeCallClickListener;
import app.ui.handlers.WaitingCallStopClickListener;
import app.ui.handlers.WaitingCallCompletionListener;

/**
 * Incoming-call screen: picks a hero from the "calling_hero" extra, plays the ringtone and sets up
 * an interstitial.
 */
public class WaitingCallingk extends AppCompatActivity {
    public InterstitialAd ad;
    public TextView name;
    public TextView num;
    public int heroIndex;
    public ImageView back;
    public MediaPlayer player;
    public ImageView c_accept;
    public ImageView cv_refuse;
    @Override
    public void onBackPressed() {
        CallNavigation.onBack();
        this.finish();
        player.stop();
        player.release();
        player=null;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_waiting_callingk);
        Intent i = getIntent();
        // A missing extra yields 0. Values 0 to 5 pick hero1 to hero6, and anything else falls
        // back to hero1.
        heroIndex=i.getIntExtra("calling_hero",0);
        ad=new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.Interstitial_Ad_Unit_id));
        InterstitialAd interstitial=ad;
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        // The ad listener receives this activity.
        ad.setAdListener(new WaitingCallInterstitialAd(this));

        back=(ImageView)findViewById(R.id.img_hero_1);
        name=(TextView)findViewById(R.id.name_hero_1);
        num=(TextView)findViewById(R.id.num_hero_1);
        playRingtone();

        switch(heroIndex){
            case 0:
                back.setBackgroundResource(R.drawable.hero1);
                name.setText(getString(R.string.hero_name1));
                num.setText(getString(R.string.hero_number1));
                break;
            case 1:
                back.setBackgroundResource(R.drawable.hero2);
                name.setText(getString(R.string.hero_name2));
                num.setText(getString(R.string.hero_number2));
                break;
            case 2:
                back.setBackgroundResource(R.drawable.hero3);
                name.setText(getString(R.string.hero_name3));
                num.setText(getString(R.string.hero_number3));
                break;
            case 3:
                back.setBackgroundResource(R.drawable.hero4);
                name.setText(getString(R.string.hero_name4));
                num.setText(getString(R.string.hero_number4));
                break;
            case 4:
                back.setBackgroundResource(R.drawable.hero5);
                name.setText(getString(R.string.hero_name5));
                num.setText(getString(R.string.hero_number5));
                break;
            case 5:
                back.setBackgroundResource(R.drawable.hero6);
                name.setText(getString(R.string.hero_name6));
                num.setText(getString(R.string.hero_number6));
                break;
            default:
                back.setBackgroundResource(R.drawable.hero1);
                name.setText(getString(R.string.hero_name1));
                num.setText(getString(R.string.hero_number1));

        }
        c_accept=findViewById(R.id.accept_call);
        // Accept and refuse each get a listener that receives this activity.
        c_accept.setOnClickListener(new WaitingToAgreeCallClickListener(this));
        cv_refuse=findViewById(R.id.video_refus);
        cv_refuse.setOnClickListener(new WaitingCallStopClickListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rings again when the screen comes back after onStop.
        if (player == null) {
            playRingtone();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Home or a destroy stops and frees the ringtone too, not only back, accept and refuse.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void playRingtone()
    {
        // player is set here and is what onBackPressed and onStop stop and release.
        player=MediaPlayer.create(getBaseContext(),R.raw.ring);
        player.setOnCompletionListener(new WaitingCallCompletionListener(this));
        try{
            // A failing prepare is only printed, and start below still runs.
            player.prepare();

        }catch (Exception ex){
            ex.printStackTrace();
        }
        player.start();

    }

}
