// Stand-in for Facebook Audience Network's AdError: why an ad failed.
package com.facebook.ads;

/**
 * No code or message here; Audience Network's AdError has getErrorCode and getErrorMessage.
 */
public class AdError {
}
