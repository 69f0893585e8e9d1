// Stand-in for Facebook Audience Network's Ad (real name): the ad a callback is about.
package com.facebook.ads;

public interface Ad {
}
