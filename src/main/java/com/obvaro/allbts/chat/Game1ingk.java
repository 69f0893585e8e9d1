/*
 * Loads ten short sounds into a SoundPool when the screen is created and adds a banner ad. Nine
 * playsoundN methods, each with the View parameter expected of layout onClick handlers, play one
 * clip apiece. The pool is released in onDestroy.
 */
package com.obvaro.allbts.chat;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class Game1ingk extends AppCompatActivity {
    public SoundPool so;
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth, sixth, seventh, eighth, ninth;
    public com.facebook.ads.AdView fbadView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game1ingk);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewcontainer);
        fbadView = new com.facebook.ads.AdView(Game1ingk.this, "YOUR_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adViewcontainer_top=findViewById(R.id.adViewcontainer);
        adViewcontainer_top.addView(fbadView);
        // Request an ad
        fbadView.loadAd();

        // At most two streams play at once. When a third starts, the lowest-priority stream is
        // stopped, and every clip here uses priority 0. The quality argument has no effect.
        so = new SoundPool(2,AudioManager.STREAM_MUSIC,0);

        // load returns an id at once while decoding goes on in the background; playing a clip
        // before it is ready plays nothing.
        first = so.load(getApplicationContext(),R.raw.so1,1);
        second = so.load(getApplicationContext(),R.raw.so2,1);
        third = so.load(getApplicationContext(),R.raw.so3,1);
        fourth = so.load(getApplicationContext(),R.raw.so4,1);
        fifth = so.load(getApplicationContext(),R.raw.so5,1);
        sixth = so.load(getApplicationContext(),R.raw.so6,1);
        seventh = so.load(getApplicationContext(),R.raw.so7,1);
        eighth = so.load(getApplicationContext(),R.raw.so8,1);
        ninth = so.load(getApplicationContext(),R.raw.so9,1);
        // This tenth clip is loaded, but its id is not kept, so no method plays it.
        so.load(getApplicationContext(),R.raw.so0,1);

    }
    public void playsound1(View v){
        // Full volume on both channels, priority 0, no loop (played once), normal speed; the other
        // eight methods use the same values.
        so.play(first,1.0f,1.0f,0,0,1.0f);
    }
    public void playsound2(View v){
        so.play(second,1.0f,1.0f,0,0,1.0f);
    }
    public void playsound3(View v){
        so.play(third,1.0f,1.0f,0,0,1.0f);
    }
    public void playsound4(View v){
        so.play(fourth,1.0f,1.0f,0,0,1.0f);
    }
    public void playsound5(View v){
        so.play(fifth,1.0f,1.0f,0,0,1.0f);
    }
    public void playsound6(View v){
        so.play(sixth,1.0f,1.0f,0,0,1.0f);
    }
    public void playsound7(View v){
        so.play(seventh,1.0f,1.0f,0,0,1.0f);
    }
    public void playsound8(View v){
        so.play(eighth,1.0f,1.0f,0,0,1.0f);
    }
    public void playsound9(View v){
        so.play(ninth,1.0f,1.0f,0,0,1.0f);
    }

    @Override
    public void onDestroy() {
        // Frees the decoded sounds of this screen.
        so.release();
        super.onDestroy();
    }
}
