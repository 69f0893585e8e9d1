package com.obvaro.allbts.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import com.google.android.gms.ads.AdRequest;
import listeners.ConsentInfoUpdateListener;
import listeners.ConsentTextClickListener;
import listeners.ConsentYesClickListener;
import listeners.ContactClickListener;
import listeners.RateClickListener;
import app.ui.handlers.ShareAppClickListener;
import listeners.StartCallClickListener;
import listeners.StartChatClickListener;
import listeners.StartVideoCallClickListener;

import io.bravovia.Bravovia;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu screen: consent lookup, Facebook banner, Bravovia consent, and buttons for chat, call,
 * video call, contact, rate and share.
 */
public class PageFirstingingk extends AppCompatActivity {


    public ImageView chatButton,callButton,videoCallButton,contactButton,rateButton,shareButton;
    public AlertDialog dialog;
    public com.google.android.gms.ads.AdView adView;
    public AdView banner1;
    @Override

    public void onCreate(Bundle B)
    {
        super.onCreate(B);
        setContentView(R.layout.activity_page_firstingingk);

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.Admob_id)};
        // The consent status is requested for the AdMob publisher id, and the result goes to a
        // listener holding this activity.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener(this));

        chatButton=(ImageView)findViewById(R.id.StartChat);
        callButton=(ImageView)findViewById(R.id.StartCall);
        videoCallButton=(ImageView)findViewById(R.id.start_call_video);
        contactButton=(ImageView)findViewById(R.id.contact);

/*
 * This code is for Facebook Ads
 */

        //Start Facebook Code
        LinearLayout v = (LinearLayout)findViewById(R.id.adViewcontainer);
        banner1 = new AdView(this, getString(R.string.Facebook_Banner), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewcontainer);
        adContainer.addView(banner1);
        banner1.loadAd();

        //end of the Facebook Code

        //rating code
        rateButton = findViewById(R.id.rate);
        shareButton = findViewById(R.id.iShare_App);

        Bravovia.Consent.request(this);
        Bravovia.Consent.request(this, true);
        Bravovia.Consent.set(this, true);

        callButton.setOnClickListener(new StartCallClickListener(this));
        chatButton.setOnClickListener(new StartChatClickListener(this));
        videoCallButton.setOnClickListener(new StartVideoCallClickListener(this));
        contactButton.setOnClickListener(new ContactClickListener(this));
        rateButton.setOnClickListener(new RateClickListener(this));
        shareButton.setOnClickListener(new ShareAppClickListener(this));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult)
    {
        mFragments.noteStateNotSaved();

        // The upper 16 bits carry an index plus one, and 0 means no index. For example, 65537
        // gives requestIndex 1 and index 0. A miss is only logged, and the code still falls
        // through to the permission check.
        int requestIndex = requestCode>>16&0xffff;
        if (requestIndex != 0) {
            int index = requestIndex - 1;
            String who = mPendingFragmentActivityResults.get(index);
            mPendingFragmentActivityResults.remove(index);
            if (who==null) {
                Log.w("FragmentActivity", "Activity result delivered for unknown Fragment.");
            }

            else if (mFragments.findFragmentByWho(who)==null) {
                Log.w("FragmentActivity", "Activity result no fragment exists for who: " + who);
            }
        }
        // An interrupted request delivers empty arrays: it is a cancellation, nothing to open.
        if (permission.length == 0) {
            return;
        }
        // This re-reads the current state of permission[0] instead of using grantResult. Each
        // request below asks for CAMERA alone, so the first entry is the one that matters.
        if(ContextCompat.checkSelfPermission(this,permission[0])== PackageManager.PERMISSION_GRANTED)
        {
            Intent in;
            // Codes 1, 2 and 3 come from requestCameraForCall, requestCameraForChat and
            // requestCameraForVideoCall. Any other granted code opens nothing but still shows the
            // toast.
            switch(requestCode)
            {

                case 1:
                     in=new Intent(getApplicationContext(),WaitingCallingk.class);
                    startActivity(in);
                    break;
                case 2:
                    in=new Intent(getApplicationContext(),RoomChatingingk.class);
                    startActivity(in);
                    break;

                case 3: in= new Intent(getApplicationContext(),WaitingVideooingk.class);
                    startActivity(in);
                    break;
            }

            Toast.makeText(this,"Permission granted",Toast.LENGTH_SHORT).show();
        }
        else {
            // A denial closes this screen as well as showing the toast.
            Toast.makeText(this,"Opps..Permission Denied",Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Inflates the gdpr layout into a dialog kept in the dialog field. The yes button and the
     * consent text each get a listener that receives this activity.
     */
    public void showConsentDialog()
    {
        //this method shows a consent popup
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        View b= getLayoutInflater().inflate(R.layout.gdpr, null);
        builder.setView(b);
        builder.setCancelable(false);
        dialog =builder.create();
        dialog.show();

        Button yesButton=b.findViewById(R.id.button_yes);

        yesButton.setOnClickListener(new ConsentYesClickListener(this));
        TextView consentText=b.findViewById(R.id.consent);
        consentText.setOnClickListener(new ConsentTextClickListener(this));


    }

    /**
     * Sets consent to PERSONALIZED before building the keyword-tagged request. adView is looked up
     * here, so it stays null until this method runs.
     */
    public final void loadNativeAd()
    {

          ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
            adView=findViewById(R.id.adView);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addKeyword("john cena");
            builder.addKeyword("video calls");
            builder.addKeyword("EVERLEIGH");
            builder.addKeyword("live chat");
            builder.addKeyword("Asher Angel's");
            builder.addKeyword("fake caller id");
            builder.addKeyword("Henry Danger");
            builder.addKeyword("Jace Norman");
            builder.addKeyword("calling game");
            builder.addKeyword("annie and hayley leblanc");
            builder.tagForChildDirectedTreatment(true);
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);

    }

    /**
     * Maps to requestCameraForCall, request code 1, which opens WaitingCallingk once granted.
     */
    public static boolean canStartCall(PageFirstingingk activity) {
        return activity.requestCameraForCall();
    }


    /**
     * Maps to requestCameraForChat, request code 2, which opens RoomChatingingk once granted.
     */
    public static boolean canStartChat(PageFirstingingk activity) {

        return activity.requestCameraForChat();
    }

    /**
     * Maps to requestCameraForVideoCall, request code 3, which opens WaitingVideooingk once
     * granted.
     */
    public static boolean canStartVideo(PageFirstingingk activity) {

        return activity.requestCameraForVideoCall();
    }


    public static void loadNativeAdFor(PageFirstingingk activity) {

        activity.loadNativeAd();
    }

    /**
     * True when at least one activity can take the intent under MATCH_DEFAULT_ONLY.
     */
    public boolean isIntentResolvable(Intent intent) {
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    @Override
    public void onDestroy() {
        // adView is null until loadNativeAd runs, so every lifecycle hook checks it first.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The ad is paused before super.onPause, and resumed only after super.onResume below.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
         }

    }


    /**
     * Returns true when CAMERA is already granted. Otherwise it requests CAMERA with code 1 and
     * returns false, and the next screen is then opened from onRequestPermissionsResult.
     */
    public final boolean requestCameraForCall() {
        int camPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> permissions = new ArrayList<>();
        if (camPerm != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (!permissions.isEmpty()) {
            String[] params = permissions.toArray(new String[permissions.size()]);
            ActivityCompat.requestPermissions(this, params, 1);
            return false;
        }
        return true;
    }


    /**
     * Same as requestCameraForCall, but with code 2.
     */
    public final boolean requestCameraForChat() {
        int camPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> permissions = new ArrayList<>();
        if (camPerm != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (!permissions.isEmpty()) {
            String[] params = permissions.toArray(new String[permissions.size()]);
            ActivityCompat.requestPermissions(this, params, 2);
            return false;
        }
        return true;
    }


    /**
     * Same as requestCameraForCall, but with code 3.
     */
    public final boolean requestCameraForVideoCall() {
        int camPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> permissions = new ArrayList<>();
        if (camPerm != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (!permissions.isEmpty()) {
            String[] params = permissions.toArray(new String[permissions.size()]);
            ActivityCompat.requestPermissions(this, params, 3);
            return false;
        }
        return true;
    }


}
