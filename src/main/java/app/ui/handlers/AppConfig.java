/*
 * Holds shared string constants: a config address, key names, screen names and the values compared
 * against them. The fields are static but not final, so any code may reassign them and every later
 * reader sees the new value.
 */
package app.ui.handlers;

public class AppConfig {

    public static String CONFIG_URL = "http://localhost:8089/app/config.json";

    public static String MY_APPS_KEY = "MyApps";
    public static String ACTIVATION_KEY = "Activation";
    public static String SETTING_KEY = "Setting";

    public static String SINGLE_OR_MULTIPLE_GAME2_KEY = "SingleOrMultiple_game2";
    public static String SINGLE_OR_MULTIPLE_VIDEO_CALL_KEY = "SingleOrMultiple_call_video";
    public static String SINGLE_OR_MULTIPLE_VOICE_CALL_KEY = "SingleOrMultiple_call_voice";
    public static String SINGLE_OR_MULTIPLE_CHAT_KEY = "SingleOrMultiple_chat";

    public static String GAME2_NAME = "game_2";
    public static String VIDEO_CALL_NAME = "call_video";
    public static String VOICE_CALL_NAME = "call_voice";
    public static String MAIN_ACTIVITY_NAME = "main_activity";

    public static String SINGLE_VALUE = "Single";
    public static String MULTIPLE_VALUE = "Multiple";

    /**
     * Single-variant key names end in _sin and multiple-variant ones in _mult; only the single set
     * has title and screen keys.
     */
    public static String SINGLE_APP_NAME_KEY = "AppName_sin";
    public static String SINGLE_APP_TITLE_KEY = "AppTitle_sin";
    public static String SINGLE_APP_ICON_KEY = "AppIcon_sin";
    public static String SINGLE_APP_SCREEN_KEY = "AppScreen_sin";
    public static String SINGLE_APP_LINK_KEY = "AppLink_sin";

    public static String MULTIPLE_APP_NAME_KEY = "AppName_mult";
    public static String MULTIPLE_APP_ICON_KEY = "AppIcon_mult";
    public static String MULTIPLE_APP_LINK_KEY = "AppLink_mult";

    /**
     * AgreeVideoBackClickListener compares configType to this with equals, so the match is
     * case-sensitive: "True" or "TRUE" does not count.
     */
    public static String TRUE_VALUE = "true";

}
