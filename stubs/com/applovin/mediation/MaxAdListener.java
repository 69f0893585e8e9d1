// Stand-in for AppLovin MAX's MaxAdListener: a listener for MAX ads, only passed along here.
package com.applovin.mediation;

/**
 * Empty here; AppLovin's MaxAdListener declares load, display, hide, click and failure callbacks.
 */
public interface MaxAdListener {
}
