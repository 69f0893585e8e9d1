/*
 * Offers one shared instance, created when SingletonHolder first loads, holding an initially empty
 * circular queue of integer tags.
 */
package com.raltatia.datacollection.utils;

import androidx.collection.CircularArray;

public class TrafficStatTagger {

  public final CircularArray<Integer> tagQueue;

  public static class SingletonHolder {

    public static final TrafficStatTagger instance = new TrafficStatTagger();
  }

  public TrafficStatTagger() {
    tagQueue = new CircularArray<>();
  }
}
