package com.raltatia.datacollection.utils;

import c.f.f_2;

public class TrafficStatTagger {

  public final f_2<Integer> tagQueue;

  public static class SingletonHolder {

    /**
     * Created once, by the JVM, when SingletonHolder is first accessed.
     */
    public static final TrafficStatTagger instance = new TrafficStatTagger();
  }

  public TrafficStatTagger() {
    tagQueue = new f_2<>();
  }
}
