/*
 * AppLovin load listener that hands each received ad, together with its game, to the game's static
 * identityAd.
 */
package app.ui.handlers;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.obvaro.allbts.chat.Game2ingk;

public class Game2AdLoadListener implements AppLovinAdLoadListener {

    public final Game2ingk game;

    public Game2AdLoadListener(Game2ingk game) {
        this.game = game;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        Game2ingk.identityAd(game, ad);
    }

    /**
     * Load failures are ignored: identityAd is not called and no retry is made.
     */
    @Override
    public void failedToReceiveAd(int errorCode) {

    }
}
