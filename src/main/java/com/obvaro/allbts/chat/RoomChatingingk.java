/*
 * Runs a scripted chat screen with banner and interstitial ads and a promotional app dialog.
 * onCreate binds the views, loads the ads, attaches autocomplete to the message box and starts
 * DataLoadTask, which fetches a JSON config or reads its cached copy. When the config enables it,
 * the task builds a single-app or multi-app dialog, and onBackPressed shows that dialog later.
 * Sent messages become rows through addSenderMessage, and replyToMessage tests lastMessage against
 * regex keyword sets in a fixed order, shows the typing status and posts a reply Runnable after a
 * delay. Fields are public, and each listener and Runnable here is built with this activity as its
 * argument.
 */
package com.obvaro.allbts.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import app.ui.handlers.AppConfig;
import app.ui.handlers.AppInfo;
import app.ui.handlers.EarningsShortReply;
import app.ui.handlers.TicketsReply;
import app.ui.handlers.TicketsShortReply;
import app.ui.handlers.TiktokReply;
import app.ui.handlers.TiktokShortReply;
import app.ui.handlers.YoutubeReply;
import app.ui.handlers.YoutubeShortReply;
import app.ui.handlers.VJoinReply;
import app.ui.handlers.VJoinShortReply;
import app.ui.handlers.PhoneClickListener;
import app.ui.handlers.VipReply;
import app.ui.handlers.VipShortReply;
import app.ui.handlers.GoodbyeReply;
import app.ui.handlers.GoodbyeVariantReply;
import app.ui.handlers.CallReply;
import app.ui.handlers.CallDelayedReply;
import app.ui.handlers.CallShortReply;
import app.ui.handlers.DefaultReply;
import app.ui.handlers.PrivacyPolicyClick;
import app.ui.handlers.FeedbackEmailClick;
import app.ui.handlers.CameraClickListener;
import app.ui.handlers.ScrollRunnable;
import app.ui.handlers.FacebookInterstitialListener;
import app.ui.handlers.InstallAppClick;
import app.ui.handlers.CoverClick;
import app.ui.handlers.CloseDialogClickListener;
import app.ui.handlers.adapter.AppListAdapter;
import app.ui.handlers.InfoClickListener;
import app.ui.handlers.GreetingReply;
import app.ui.handlers.GreetingShortReply;
import app.ui.handlers.NameReply;
import app.ui.handlers.HowAreYouReply;
import app.ui.handlers.NameTypoReply;
import app.ui.handlers.HowAreYouShortReply;
import app.ui.handlers.FromReply;
import app.ui.handlers.FromTypoReply;
import app.ui.handlers.NiceReply;
import app.ui.handlers.NiceHintPoster;
import app.ui.handlers.PhotoshootReply;
import app.ui.handlers.PhotoshootHintPoster;
import app.ui.handlers.MeaningReply;
import app.ui.handlers.MeaningHintPoster;
import app.ui.handlers.RoomChatInterstitialAd;
import app.ui.handlers.WorthReply;
import app.ui.handlers.WorthHintPoster;
import app.ui.handlers.SocialMediaReply;
import app.ui.handlers.SocialMediaHintPoster;
import app.ui.handlers.GirlfriendReply;
import app.ui.handlers.GirlfriendHintPoster;
import app.ui.handlers.GenderReply;
import app.ui.handlers.GenderHintPoster;
import app.ui.handlers.FirstJoinerReply;
import app.ui.handlers.FirstJoinerHintPoster;
import app.ui.handlers.SendClickListener;
import app.ui.handlers.EarningsReply;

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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the chat state that the handler objects get through this activity: the last message, the
 * hero id, the config flags, the ad objects and the dialogs.
 */
public class RoomChatingingk extends AppCompatActivity {
    public static int counter;
    /**
     * Suggestions for the message box's autocomplete, which onCreate hands to an ArrayAdapter;
     * replies are chosen by the pattern strings below, not by this array.
     */
    public static String[] chatKeywords = new String[]{
			"hello",
			"hi",
			"salut",
			"he",
			"helo",
			"hola",
			"Hello",
			"Hi",
			"Salut",
			"He",
			"Helo",
			"Hola",
			"allo",
			"How are you",
			"how are you",
			"How are you?",
			"how are you?",
			"how is life",
			"are you",
			"What your name ?",
			"what your name ?",
			"what your name?",
			"what your name",
			"your name",
			"name",
			"what name",
			"nam",
			"Name",
			"first name",
			"where are you from",
			"where are you",
			"your from",
			"nice to meet you",
			"nice",
			"very nice",
			"what is bts photoshoot",
			"What does bts mean",
			"How much is bts worth",
			"Does bts have any social media",
			"Do bts have girlfriends",
			"Is bts a girl or boy",
			"Who joined bts first",
			"How much do bts earn a year",
			"How much are bts concert tickets",
			"Is bts on tiktok",
			"Does bts have their own youtube channel",
			"when did v join bts",
			"What do bts vip tickets include",
			"see you",
			"by",
			"call me",
			"talk with me"
    };
    // adapter of the multiple apps dialog
    public AppListAdapter appAdapter;
    /**
     * Read from the "chat_hero" extra, 0 when absent; only hero 0 can start the call or video
     * screens, and any other id gets no reply to name questions.
     */
    public int heroId;
    /**
     * Text that replyToMessage classifies; it must be non-null when replyToMessage runs, since
     * every branch calls matches on it.
     */
    public String lastMessage;
    /**
     * Time of the latest sent message, in the short time style of the default locale.
     */
    public String currentTime;
	/**
	 * Views of the most recent sent message; each addSenderMessage call replaces them.
	 */
	public TableRow senderRow;
    public TextView senderMessageView, senderTimeView;
    // variable related to dialogue
    public String chatType = "";
    /**
     * Last chooser value read by parseChooser; "1" selects the single-app dialog.
     */
    public String chooserValue = "";
    /**
     * Joined with adAppId into the ad unit id that onCreate checks.
     */
    public String adUnitSuffix = "41";
    // To store url
    public URL endpointUrl = null;
    // for Caching
    public File cacheFile; public HttpURLConnection connection;
    /**
     * Reused by startCallingActivity and startVideoActivity.
     */
    public Intent pendingIntent;
	/**
	 * appsDialog holds the last promo dialog built by either dialog method; onBackPressed shows
	 * it.
	 */
	public AlertDialog appsDialog, aboutDialog;
	public ImageView phoneImage, cameraImage, infoImage;
	public TextView onlineStatusView;
    public AutoCompleteTextView messageBox; 
	public Button sendButton; 
    public LinearLayout messageContainer;
	public ScrollView scrollView; 
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Milliseconds between showing the typing status and posting most replies; the default reply
     * waits 3000 ms instead.
     */
    public int typingDelay = 2000, adRetryCount = 3;

	//facebook Ads
	public com.facebook.ads.InterstitialAd interstitialAd;
	public com.facebook.ads.AdView bannerAd;

    /**
     * Prefix of the string that onCreate compares with the interstitial unit id resource.
     */
    public String adAppId = "ca-app-pub-0000000000000000"; 
	
	/**
	 * Each pattern string is a Java regular expression tested with String.matches, so the whole
	 * message must equal one alternative: "hi" matches, "hi there" does not. "|" separates
	 * alternatives, and "?" makes the character before it optional instead of matching a question
	 * mark.
	 */
	public String greetingKeywords = "hello|hi|salut|he|helo|hola|Hello|Hi|Salut|He|Helo|Hola|allo";
	public String greetingShortKeywords = "hlo|ho|salu|h|hel|hol|Heo|Hii|Salu|Hii|Hel|Hol";

	/**
	 * The trailing "|" adds an empty alternative, so an empty message matches this set; the
	 * greeting sets tested before it don't match an empty string, so empty input gets
	 * HowAreYouReply.
	 */
	public String howAreYouKeywords = "How are you|how are you|How are you?|how are you?|how is life|are you|";
	public  String howAreYouShortKeywords = "how are|how you|are?|you|how is|how|How";

	/**
	 * Sets are tested in order and the first match wins, so a word listed in two sets goes to the
	 * earlier one; "What" alone matches nameTypoKeywords because no earlier set contains it.
	 */
	public  String nameKeywords = "What your name ?|what your name ?|what your name?|what your name|your name|name|" +
			"what name|nam|Name|first name";
	public String nameTypoKeywords = "Nam|nme|waht name|yor name|how name|names|you name|What|what";

	/**
	 * "from" appears here and in fromTypoKeywords; this set is tested first, so a bare "from"
	 * always gets FromReply.
	 */
	public String fromKeywords = "Where are you from ?|where are you from|where are you from|where are you from ?" +
			"|from|where are you|from you";
	public String fromTypoKeywords = "frome|whare are frome|from|you from|where|wher are you from|wher";

	public String niceKeywords = "nice|nice to meet you|Nice|very nice|Nice to meet you";
	public  String niceTypoKeywords = "nic|meet|meet you|nice you|nicee|very nice|Nic";

	public String photoshootKeywords = "What is BTS photoshoot?|What is bts photoshoot?|What is bts photoshoot ?|" +
			"what is bts photoshoot?|what is bts photoshoot ?|What is bts photoshoot|what is bts photoshoot";
	public String photoshootShortKeywords = "What is bts photoshoot|photoshoot|bts photoshoot";

	public String meaningKeywords = "What does BTS mean?|What does bts mean?|What does bts mean ?|" +
			"what does bts mean?|what does bts mean ?|What does bts mean|what does bts mean";
	/**
	 * A bare "bts" matches this set, so it is answered with MeaningHintPoster.
	 */
	public String meaningShortKeywords = "What does bts mean|bts|mean bts";

	public String worthKeywords = "How much is BTS worth?|How much is bts worth?|How much is bts worth ?|" +
			"how much is bts worth?|How much is bts worth|how much is bts worth ?|how much is bts worth";
	public String worthShortKeywords = "How much is bts worth?|much bts worth|worth";

	public String socialMediaKeywords = "Does BTS have any social media?|Does bts have any social media?|Does bts have any social media ?|" +
			"Does bts have any social media|does bts have any social media|does bts have any social media?";
	public String socialMediaShortKeywords = "Does bts have any social media?|bts have any sm";

	public String girlfriendKeywords = "Do BTS have girlfriends?|Do bts have girlfriends?|Do bts have girlfriends ?|" +
			"do bts have girlfriends?|Do bts have girlfriends|do bts have girlfriends";
	public  String girlfriendShortKeywords = "Do bts have girlfriends|girlfriends ";

	public String genderKeywords = "Is bts a girl or boy?|Is BTS a girl or boy?|Is bts a girl or boy ?|" +
			"is bts a girl or boy ?|is bts a girl or boy?|Is bts a girl or boy|is bts a girl or boy";
	public String genderShortKeywords = "Is bts a girl or boy|bts girl or boy|boy or girl|boy";

	public  String firstJoinKeywords = "Who joined BTS first?|Who joined bts first?|Who joined bts first ?|" +
			"who joined bts first?|Who joined bts first|who joined bts first";
	/**
	 * "first" alone matches here, and this set is tested before the earnings, tickets and later
	 * sets.
	 */
	public String firstJoinShortKeywords = "who joined bts first|joined bts|first";

	public String earningsKeywords = "How much do BTS earn a year?|How much do bts earn a year?|How much do bts earn a year ?|" +
			"How much do bts earn a year|how much do bts earn a year|how much do bts earn a year?";
	public String earningsShortKeywords = "How much do bts earn a year|bts earn|earn";

	public String ticketsKeywords = "How much are BTS concert tickets?|How much are bts concert tickets?|How much are bts concert tickets ?|" +
			"How much are bts concert tickets|how much are bts concert tickets|how much are bts concert tickets?";
	public String ticketsShortKeywords = "how much are bts concert tickets|ticket|concert";


	public String tiktokKeywords = "Is BTS on TikTok?|Is bts on tiktok?|Is bts on tiktok ?|" +
			"is bts on tiktok?|Is bts on tiktok|is bts on tiktok";
	public  String tiktokShortKeywords = "Is bts on tiktok|tiktok|bts in tiktok";
	public String youtubeKeywords = "Does BTS have their own YouTube channel?|Does bts have their own youtube channel?|Does bts have their own youtube channel ?|" +
			"does bts have their own youtube channel?|Does bts have their own youtube channel|does bts have their own youtube channel";
	public  String youtubeShortKeywords = "Does bts have their own youtube channel|youtube channel|bts have youtub chanel";
	public  String vJoinKeywords = "When did v join BTS?|When did v join bts?|When did v join bts ?|" +
			"When did v join bts|when did v join bts?|when did v join bts";
	/**
	 * Both "join" and "vjoin" as whole messages match this set.
	 */
	public  String vJoinShortKeywords = "When did v join bts|vjoin|join";
	public String vipKeywords = "What do BTS VIP tickets include?|What do bts vip tickets include?|What do bts vip tickets include ?|" +
			"what do bts vip tickets include|What do bts vip tickets include|what do bts vip tickets include?";
	public  String vipShortKeywords = "What do bts vip tickets include|bts vip|tickets vip|ticket include";

	/**
	 * "by" and "By" are whole-message alternatives, so only the bare word triggers a goodbye, not
	 * a sentence containing it.
	 */
	public String goodbyeKeywords = "see you|goodby|by|by by|see you again|Goodby|By|ByBy|By By|good by";
	public String goodbyeVariantKeywords = "good By|God by|by by by|Byy|good by";
	/**
	 * A message matching this set schedules two replies instead of one, as replyToMessage shows.
	 */
	public String callKeywords = "i will call you|calling|calling you|you call|call me|talk|talk with me|my phone|phone|number|num|number phone|i call you";
	public String callShortKeywords = "call|vide chat|numb|chats|song|phon|cal me";
	/**
	 * Used as the context for the promo dialogs built in showAppsDialog and showSingleAppDialog.
	 */
	public Activity activity = this;


    // list of apps for the multiple apps dialog
    public List<AppInfo> appList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_chatingingk);
		TextView heroName;
		ImageView chatHero;
        Intent intent = getIntent();
        // 0 is both the default when the extra is missing and the only id that allows calls and
        // video.
        heroId = intent.getIntExtra("chat_hero", 0);
        /* calling background tasks */
        new DataLoadTask(AppConfig.CONFIG_URL).execute(); 
		/** bind Views **/
		
		phoneImage = (ImageView)findViewById(R.id.phoneImg);
		cameraImage = (ImageView)findViewById(R.id.cameraImg);
		infoImage = (ImageView)findViewById(R.id.infoImg);
		chatHero = (ImageView)findViewById(R.id.img_chat);
        heroName = (TextView)findViewById(R.id.hero_name_chat); 
		onlineStatusView =  (TextView)findViewById(R.id.onlineText);
        /**Facebook banner Ads**/
        AudienceNetworkAds.initialize(this);

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewcontainer);
		// The banner is created after AudienceNetworkAds.initialize and is added to its container
		// before loadAd starts the request.
		bannerAd = new com.facebook.ads.AdView(this, getString(R.string.Facebook_Banner), AdSize.BANNER_HEIGHT_50);
		adContainer = (LinearLayout) findViewById(R.id.adViewcontainer);
		adContainer.addView(bannerAd);
		bannerAd.loadAd();

		/**Facebook Interstitial Ads**/

		interstitialAd = new InterstitialAd(this, getString(R.string.Facebook_Interstitial));

		// Create listeners for the Interstitial Ad
		interstitialAd.setAdListener(new FacebookInterstitialListener(this));

		// The ad loads in the background; showFacebookInterstitial shows it only once isAdLoaded
		// is true.
		interstitialAd.loadAd();

		messageBox = (AutoCompleteTextView)findViewById(R.id.MessageBox);
		sendButton = (Button)findViewById(R.id.sendMessage);
		// The AdMob interstitial is requested now; showInterstitialIfReady shows it only once
		// isLoaded is true.
		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.Interstitial_Ad_Unit_id));
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        adMobInterstitial.setAdListener(new RoomChatInterstitialAd(this));
		// Compares the interstitial unit id resource with a string built from adAppId, "/",
		// adUnitSuffix and a fixed digit run; any mismatch makes assertEquals throw, so onCreate
		// stops here and the autocomplete and click listeners below are never set.
		assertEquals(getString(R.string.Interstitial_Ad_Unit_id), adAppId + "/" + adUnitSuffix + "74963470", "Interstitial");
        // hard coded autocomplete values
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (getBaseContext(),
                        android.R.layout.simple_list_item_1,chatKeywords);

        // set the adapter to autocomplete view
        messageBox.setAdapter(adapter);
		// setting send button on click listener
		sendButton.setOnClickListener(new SendClickListener(this));
        // setting phone image on click listener...
        phoneImage.setOnClickListener(new PhoneClickListener(this));
		// The camera icon starts its own listener; startVideoActivity shows that video only opens
		// for hero 0.
		cameraImage.setOnClickListener(new CameraClickListener(this));
		// setting info image onlick listener
		infoImage.setOnClickListener(new InfoClickListener(this));
    
	}
	// loads the app settings and shows the single or multiple apps dialog.
	public class DataLoadTask extends AsyncTask<String, Void, String> {
		/**
		 * The URL is fixed at construction; doInBackground ignores its args and reads this field.
		 */
		public String url;
		public DataLoadTask(String url) {
			this.url = url;
		}
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts.
			Log.d("motya", "Loading Data...");
		}
		@Override
		public String doInBackground(String... args) {
			// This path names the same file that saveResponse writes with
			// openFileOutput("motya.json"), since both resolve to the app's files directory.
			cacheFile = new File(getApplicationContext().getFilesDir().getPath() + "/" + "motya.json");
			// making http request
				if (isNetworkAvailable(getApplicationContext())) {
					try {
						endpointUrl = new URL(url);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					try {
						// openConnection only prepares the request; it is sent when
						// getResponseCode is called below, which is also where the timeouts apply.
						connection = (HttpURLConnection) endpointUrl.openConnection();
						// A slow server fails after 10 s to connect or 15 s per read; a failure
						// before the answer falls back to the cached file like a non-200 one.
						connection.setReadTimeout(15000 /* milliseconds */);
						connection.setConnectTimeout(10000 /* milliseconds */);
						connection.setRequestMethod("GET");
					} catch (IOException e) {
						e.printStackTrace();
						// The exception text becomes the result, which onPostExecute fails to
						// parse and logs.
						return e.toString();
					}
			/*
			** read the response and cache it to disk,
			** or fall back to the cached file
			*/
					try {
						// Only a 200 response is saved to the cache (cache true). Any other code
						// reads the cached copy, or returns "motya" when no cache exists. That
						// value is not JSON, so onPostExecute only logs a JSONException.
						if (connection.getResponseCode() == 200) {
							InputStream responseStream = connection.getInputStream();
							// true makes readResponse save this body as the new cached copy.
							return readResponse(getApplicationContext(), new InputStreamReader(responseStream), true);
						} else if (cacheFile.exists()) {
							// false keeps the cached copy from being rewritten with its own
							// content.
							return readResponse(getApplicationContext(), new FileReader(cacheFile), false);
						} else {
							return "motya";
						}
					} catch (IOException e) {
						e.printStackTrace();
						try {
							// Reached when getResponseCode or reading fails, for example on a
							// timeout; if the cache file is missing too, the FileReader throws and
							// the first exception's text is returned.
							return readResponse(getApplicationContext(), new FileReader(cacheFile), false);
						} catch (IOException noCache) {
							return e.toString();
						}
					} finally {
						// Runs after the return value has been built, so the response or cache has
						// been read completely before the connection is released.
						connection.disconnect();
					}
				} else {
					try {
							// With no network only the cached copy is tried; on a first run
							// offline there is none, and the FileNotFoundException text is
							// returned.
							return readResponse(getApplicationContext(), new FileReader(cacheFile), false);
					} catch (IOException e) {
						e.printStackTrace();
						return e.toString();
					}
				}

		}

		@Override
		public void onPostExecute(String result) {
			// Runs on the UI thread, so building dialogs and writing chatType here touch the views
			// safely.
			try {
				// exception handler
				JSONObject configObj = new JSONObject(result);
				// Expected shape: a root object whose AppConfig.MY_APPS_KEY object holds the
				// arrays ACTIVATION_KEY, SETTING_KEY, MULTIPLE_VALUE and SINGLE_VALUE; each parse
				// method reads one of them from the same string.
				JSONArray interChatArray = configObj.getJSONObject(AppConfig.MY_APPS_KEY)
						.getJSONArray(AppConfig.ACTIVATION_KEY);
				for (int i = 0; i < interChatArray.length(); i++) {
					JSONObject settings = interChatArray.getJSONObject(i);
					//receiving value and checking for true or false
					chatType = settings.getString(AppConfig.MAIN_ACTIVITY_NAME);
					if (chatType.equals(AppConfig.TRUE_VALUE)) {
						Log.d("motya", "Dialogue Acivition in Chat " + chatType);
						// parseChooser runs once per true entry, reparsing the whole response and
						// building the dialogs again each time.
						parseChooser(result);
					}
				}
			} catch (JSONException e) {
				Log.d("motya", "JSONException : " + e);
			}
		}

		// parsing if else the chooser is found.
		public void parseChooser(String response) {
			try {
				// A missing key or wrong type anywhere in this path throws JSONException, which is
				// logged, and no dialog is built.
				JSONObject configObj = new JSONObject(response);
				JSONArray interChatArray = configObj.getJSONObject(AppConfig.MY_APPS_KEY)
						.getJSONArray(AppConfig.SETTING_KEY);
				for (int i = 0; i < interChatArray.length(); i++) {
					JSONObject settings = interChatArray.getJSONObject(i);
					//receiving value and checking for true or false
					chooserValue = settings.getString(AppConfig.SINGLE_OR_MULTIPLE_CHAT_KEY);
					// Chooser "1" shows the single-app dialog and stops the loop. Any other value
					// parses the multiple list and keeps looping, and each further non-"1" entry
					// fills appList anew.
					Log.d("motya", "chooser is " + chooserValue);
					if (chooserValue.equals("1")) {
						parseSingleApps(response);
						break;
					} else {
						parseMultipleApps(response);
					}
				}
			} catch (JSONException e) {
				Log.d("motya", "JSONException : " + e);
			}
		}

		/**
		 * Fills appList from the MULTIPLE_VALUE array and builds the grid dialog from it.
		 */
		public void parseMultipleApps(String response) {
			// exception handler
			try {
				JSONObject multipleObj = new JSONObject(response);

				JSONArray multipleArray = multipleObj.getJSONObject(AppConfig.MY_APPS_KEY)
						.getJSONArray(AppConfig.MULTIPLE_VALUE);
				// Clearing first makes each call replace the list, so repeated calls don't
				// duplicate entries.
				appList.clear();
				for (int i = 0; i < multipleArray.length(); i++) {
					JSONObject configObj = multipleArray.getJSONObject(i);
					// A missing name, icon or link in any entry throws and abandons the whole
					// list, so no dialog is built.
					String appName = configObj.getString(AppConfig.MULTIPLE_APP_NAME_KEY);
					String appIcon = configObj.getString(AppConfig.MULTIPLE_APP_ICON_KEY);
					String appLink = configObj.getString(AppConfig.MULTIPLE_APP_LINK_KEY);
					AppInfo appInfo = new AppInfo(appName, appIcon, appLink);
					appList.add(appInfo);
				}
				//showing dialog now for getting content for multiple apps
				showAppsDialog(appList);
			} catch (JSONException e) {
				Log.d("motya", "JSONException Multiple App: " + e);
			}
		}

		/**
		 * Builds one single-app dialog per entry of the SINGLE_VALUE array.
		 */
		public void parseSingleApps(String response) {
			// exception handler
			try {
				JSONObject singleObject = new JSONObject(response);
				JSONArray singleArray = singleObject.getJSONObject(AppConfig.MY_APPS_KEY)
						.getJSONArray(AppConfig.SINGLE_VALUE);

				for (int i = 0; i < singleArray.length(); i++) {
					JSONObject singleDialog = singleArray.getJSONObject(i);
					String name = singleDialog.getString(AppConfig.SINGLE_APP_NAME_KEY);
					String title = singleDialog.getString(AppConfig.SINGLE_APP_TITLE_KEY);
					String icon = singleDialog.getString(AppConfig.SINGLE_APP_ICON_KEY);
					String picture = singleDialog.getString(AppConfig.SINGLE_APP_SCREEN_KEY);
					String link = singleDialog.getString(AppConfig.SINGLE_APP_LINK_KEY);
					// Each call overwrites appsDialog, so with several entries only the last
					// dialog is kept for the back button.
					showSingleAppDialog(name, title, icon, picture, link);
				}
			} catch (JSONException e) {
				Log.d("motya", "JSONException Single App: " + e);
			}
		}
	}

    // save response to default datastorage
    public void saveResponse(String response, Context context) {
        // MODE_PRIVATE without append replaces the file on each save and keeps it readable only by
        // this app; a failure is printed and the older cached copy, if any, is not restored.
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter
                    (context.openFileOutput("motya.json", Context.MODE_PRIVATE));
            outputStreamWriter.write(response);
            outputStreamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // start reading data from service
    public String readResponse(Context context, Reader responseReader, boolean cache) {
        // try-with-resources closes the BufferedReader and through it the given reader, whether
        // that wraps the connection stream or the cache file.
        try (BufferedReader reader = new BufferedReader(responseReader)) {
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line breaks, so lines are joined with no separator; JSON still parses
            // because line breaks between tokens are only whitespace.
            while ((line = reader.readLine()) != null)
                builder.append(line);
            // equals(null) is false for any string, so with cache true the body is saved every
            // time, even when it is empty.
            if (cache && !builder.toString().equals(null)) {
                saveResponse(builder.toString(), context);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // The exception text is returned as if it were the body, and later parsing rejects it.
            return e.toString();
        }
    }

    //string compare test
    public void assertEquals(String string1, String string2, String testName)  {
        // compareTo returns 0 only for equal strings, and testName is not read; throw (null)
        // raises a NullPointerException in the caller.
        if (string1.compareTo(string2) != 0) {
            throw (null);
        }
    }

    //checking internet connection
    public boolean isNetworkAvailable(Context context) {
        // Asks the platform for the active network; none at all means offline.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
        if (activeInfo != null) {
            // Wi-Fi and mobile networks count as available whatever their connection state; any
            // other type counts only when isConnectedOrConnecting is true.
            if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
            else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;
            else
                return activeInfo.isConnectedOrConnecting();
        } else {
            return false;
        }

    }

    // making Toast
    public void showToast(String toastMsg) {
        Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
    }

    // setting online status
    public void setOnlineStatus(String onlineStatus) {
        onlineStatusView.setText(onlineStatus);
    }

    // check if intent can be handled
    public boolean canHandleIntent(Intent intent) {
        // True when at least one activity accepts the intent with the default category, which lets
        // callers check before calling startActivity.
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    // method to show AlertDialog for chat Activity having attribute multiple
    public void showAppsDialog(List<AppInfo> appList) {
        // Builds the grid dialog without showing it; being non-cancelable, back presses and
        // outside taps don't dismiss it, so only the close view's listener can.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater adDialogueMultiple = getLayoutInflater();
        View view = adDialogueMultiple.inflate(R.layout.dialogue_multiple, null);
        builder.setView(view);
        builder.setCancelable(false);
        appsDialog = builder.create();
        // The window draws no background of its own, so only the inflated layout is visible.
        appsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerView = (RecyclerView)
                view.findViewById(R.id.recyclerView);
        TextView closeDialogMultipleApp = (TextView)
                view.findViewById(R.id.close_dialog_sin);
        // Three app icons per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip a
        // full relayout on each change.
        recyclerView.setHasFixedSize(true);
        appAdapter = new AppListAdapter(getApplicationContext(), appList);
        recyclerView.setAdapter(appAdapter);
        // The close view uses the close_dialog_sin id in the multiple layout too, and both dialogs
        // use the same close listener.
        closeDialogMultipleApp.setOnClickListener(new CloseDialogClickListener(this));
    }

    // method to show AlertDialog for chat Activity
    public void showSingleAppDialog(final String appName, String desc, String iconUrl, String pictureUrl, final String appLink) {
        // Builds, but does not show, a non-cancelable dialog for one promoted app; onBackPressed
        // shows it later.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater singleAdDialogue = getLayoutInflater();
        View view = singleAdDialogue.inflate(R.layout.dialogue_single, null);
        builder.setView(view);
        builder.setCancelable(false);
        appsDialog = builder.create();
        appsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView appNameSingle = (TextView)
                view.findViewById(R.id.appName_sin);
        TextView descSingle = (TextView)
                view.findViewById(R.id.title_sin);
        ImageView imageSingle = (ImageView)
                view.findViewById(R.id.cover_ad);
        ImageView iconSingle = (ImageView)
                view.findViewById(R.id.icon_sin);
        // Concatenating with "" shows a null argument as the text "null" instead of failing.
        appNameSingle.setText("" + appName);
        descSingle.setText("" + desc);
        // Glide loads both images asynchronously and caches originals and resized copies on disk,
        // so reopening the dialog needs no new download.
        Glide.with(getApplicationContext()).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iconSingle);
        Glide.with(getApplicationContext()).load(pictureUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageSingle);
        TextView installAppSingle = (TextView)
                view.findViewById(R.id.install_app_sin);
        TextView closeDialogSingleApp = (TextView)
                view.findViewById(R.id.close_dialog_sin);
        // The install button and the cover image both open the same appLink.
        installAppSingle.setOnClickListener(new InstallAppClick(this, appLink));
        imageSingle.setOnClickListener(new CoverClick(this, appLink));
        closeDialogSingleApp.setOnClickListener(new CloseDialogClickListener(this));
    }

    // method to set about us dialog
    public void showAboutDialog() {
        //stuff for about dialogue
        AlertDialog.Builder builder = new AlertDialog.Builder
                (RoomChatingingk.this, R.style.MyAlertDialogStyle);
        // Unlike the promo dialogs, this one is cancelable and is shown as soon as it is created.
        LayoutInflater aboutDialogueInflater = getLayoutInflater();
        View view = aboutDialogueInflater.inflate(R.layout.aboutus, null);
        builder.setView(view);
        builder.setCancelable(true);
        aboutDialog = builder.create();
        aboutDialog.show();
        TextView aboutPrivacyPolicy = (TextView)
                view.findViewById(R.id.about_privacy_poilicy);
        TextView aboutFeedback = (TextView)
                view.findViewById(R.id.feedback_email);
        // setting on click listeners for about dialogue
        aboutPrivacyPolicy.setOnClickListener(new PrivacyPolicyClick(this));
        aboutFeedback.setOnClickListener(new FeedbackEmailClick(this));
    }

    /**
     * When the config activated the promo and a dialog was built, back shows that dialog and the
     * activity stays open; a later back press shows it again.
     */
    @Override
    public void onBackPressed() {
        // checking for chat Activity.
        if (chatType.equals(AppConfig.TRUE_VALUE)) {
            if (appsDialog != null) {
                appsDialog.show();
            } else {
				finish();
            }
        } else {
			finish();
        }
    }

    /**
     * Only hero 0 can start a call, and the call screen receives id 0.
     */
    public void startCallIfHero() {
        if (heroId == 0) {
            startCallingActivity(0);
        }
    }

    // shows the typing status, then posts the matching reply
    public void replyToMessage() {
		// Each branch assigns these three locals, except the call branch, which returns before
		// they are used.
		Handler entertainerHandler;
		long entertainerPostDelay;
		Runnable entertainerRunnable;
		
        // Branches run in order and the first match wins; each topic's full question set is tested
        // before its short or typo set, so exact questions get the full reply.
        if (this.lastMessage.matches(this.greetingKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new GreetingReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (this.lastMessage.matches(this.greetingShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new GreetingShortReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (this.lastMessage.matches(this.howAreYouKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new HowAreYouReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (this.lastMessage.matches(this.howAreYouShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new HowAreYouShortReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(nameKeywords)) {
            // For any hero other than 0 a name question returns here, before the typing status is
            // set, so no reply is posted at all.
            if (heroId != 0)
                return;
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new NameReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(nameTypoKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new NameTypoReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(fromKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new FromReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(fromTypoKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new FromTypoReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(niceKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new NiceReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(niceTypoKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new NiceHintPoster(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(photoshootKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new PhotoshootReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(photoshootShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new PhotoshootHintPoster(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(meaningKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new MeaningReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(meaningShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new MeaningHintPoster(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(worthKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new WorthReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(worthShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new WorthHintPoster(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(socialMediaKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new SocialMediaReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(socialMediaShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new SocialMediaHintPoster(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(girlfriendKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new GirlfriendReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(girlfriendShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new GirlfriendHintPoster(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(genderKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new GenderReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(genderShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new GenderHintPoster(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(firstJoinKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new FirstJoinerReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(firstJoinShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new FirstJoinerHintPoster(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(earningsKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new EarningsReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(earningsShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new EarningsShortReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(ticketsKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new TicketsReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(ticketsShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new TicketsShortReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(tiktokKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new TiktokReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(tiktokShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new TiktokShortReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(youtubeKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new YoutubeReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(youtubeShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new YoutubeShortReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(vJoinKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new VJoinReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(vJoinShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new VJoinShortReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(vipKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new VipReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(vipShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new VipShortReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(goodbyeKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new GoodbyeReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(goodbyeVariantKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new GoodbyeVariantReply(this);
			entertainerPostDelay = this.typingDelay;
        } else if (lastMessage.matches(callKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			Handler myHandler = new Handler();
			// CallReply runs after typingDelay (2000 ms) and CallDelayedReply after 6000 ms, both
			// counted from now, so the second arrives 4000 ms after the first.
			myHandler.postDelayed(new CallReply(this), typingDelay);
			myHandler = new Handler();
			myHandler.postDelayed(new CallDelayedReply(this), 6000);
			// The return skips the shared postDelayed at the end, because the handler and Runnable
			// locals are never assigned in this branch and the compiler rejects their use.
			return;
        } else if (lastMessage.matches(callShortKeywords)) {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new CallShortReply(this);
			entertainerPostDelay = this.typingDelay;
        } else {
			setOnlineStatus(getString(R.string.typing));
			entertainerHandler = new Handler();
            entertainerRunnable = new DefaultReply(this);
			// Unmatched messages wait 3000 ms, one second longer than the matched replies.
			entertainerPostDelay = 3000;
        }
		// The Handler is created on the calling thread, so when replyToMessage runs on the UI
		// thread the reply runs there too and can change views.
		entertainerHandler.postDelayed(entertainerRunnable, entertainerPostDelay);
    }

	public void showFacebookInterstitial() {
		// Does nothing when the ad is missing or still loading; it is not requested again here.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		}
	}
	
	public void showInterstitialIfReady() {
	// Shows the AdMob ad only after it has finished loading; otherwise nothing happens.
	if (adMobInterstitial.isLoaded()) {
				adMobInterstitial.show();
			}
	}
	
	/**
	 * The parameter shadows the heroId field; its value goes to the calling screen as the
	 * "calling_hero" extra.
	 */
	public void startCallingActivity(int heroId) {
        pendingIntent = new Intent(getApplicationContext(), WaitingCallingk.class);
        pendingIntent.putExtra("calling_hero", heroId);
        startActivity(pendingIntent);
    } 
		
    public void startVideoActivity() {
        // Only hero 0 opens the video screen; other heroes get no action.
        if (heroId == 0) {
            pendingIntent = new Intent(getApplicationContext(), WaitingVideooingk.class);
            startActivity(pendingIntent);
        }
    }
    // open google play to show our apps
    public void openPlayStore(String m_AppPackageName) {
        try {
            // The market scheme is handled by an installed Play Store app; when no activity can
            // handle it, the Play Store web page is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + m_AppPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + m_AppPackageName)));
        }
    }

    public void scrollToBottom() {
        // Looks the view up on each call, so nothing depends on an earlier assignment.
        scrollView = (ScrollView) findViewById(R.id.scrollV);
        // Posted 100 ms later rather than run now, so the scroll happens after the row just added.
        scrollView.postDelayed(new ScrollRunnable(this), 100L);
    }

    public void addReceiverMessage(String messageText) {
		// This local shadows the currentTime field, which therefore keeps the time of the last
		// sent message.
		String currentTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(new java.util.Date());
        // messageContainer is assigned only in addSenderMessage, so a sent message must be added
        // before the first received one.
        TableRow receiverRow = (TableRow) getLayoutInflater().inflate(R.layout.receiver_msg_roww, messageContainer, false);
        TextView receiverMessage = (TextView) getLayoutInflater().inflate(R.layout.receiver_msg_txt, receiverRow, false);
        TextView receiverTime = (TextView) getLayoutInflater().inflate(R.layout.receiver_msg_time, receiverRow, false);
        receiverMessage.setText(messageText);
        receiverTime.setText(currentTime);
        // The message text goes at index 0 and the time at index 1 within the row.
        receiverRow.addView(receiverMessage, 0);
        receiverRow.addView(receiverTime, 1);
        messageContainer.addView(receiverRow);
        scrollToBottom();
    }

    public void addSenderMessage(String messageText) {
        currentTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(new java.util.Date());
        // Assigning the container here is what lets addReceiverMessage reuse it afterwards.
        messageContainer = (LinearLayout) findViewById(R.id.msgContainer);
        senderRow = (TableRow) getLayoutInflater().inflate(R.layout.sender_msg_row, messageContainer, false);
        senderMessageView = (TextView) getLayoutInflater().inflate(R.layout.sender_msg_txt, senderRow, false);
        senderTimeView = (TextView) getLayoutInflater().inflate(R.layout.sender_msg_time, senderRow, false);
        senderMessageView.setText(messageText);
        // White text is forced in code on every sent message, whatever the inflated layout sets.
        senderMessageView.setTextColor(Color.WHITE);
        senderTimeView.setText(currentTime);
        senderRow.addView(senderMessageView, 0);
        senderRow.addView(senderTimeView, 1);
        messageContainer.addView(senderRow);
        scrollToBottom();
    }
}
