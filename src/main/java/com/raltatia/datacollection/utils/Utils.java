/*
 * Collects static helpers used across the SDK: device and package checks, traffic-stat arithmetic
 * and JSON output, HMAC and hex encoding, URL decoding, file writing, thread helpers, and setup of
 * the shared SDK context and crash catcher. Most helpers catch their own failures and return a
 * fallback (false, -1 or an empty string) instead of throwing. The model list used by
 * isAffectedAndroid711Device is filled in the static block when the class is initialised, before
 * any method can run.
 */
package com.raltatia.datacollection.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.raltatia.datacollection.CrashCatcher;
import com.raltatia.datacollection.CrashReporter;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.invariable.Installation;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Clock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

public class Utils {

  public static List<String> problematicModels;

  /**
   * Builds throwaway ExoPlayer track-selection objects only to see whether that library loads. A
   * missing class raises NoClassDefFoundError, which is an Error rather than an Exception, so it
   * needs its own catch to yield false.
   */
  public static boolean canInitNetwork(Context context) {
    try {
      DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
      AdaptiveTrackSelection.Factory trackSelectionFactory =
          new AdaptiveTrackSelection.Factory(bandwidthMeter, 10000, 25000, 25000, 0.75F,  0.75F, 2000L, Clock.DEFAULT);
      new DefaultTrackSelector(trackSelectionFactory);
    } catch (NoClassDefFoundError e) {
      return false;
    } catch (Exception exception) {
      return false;
    }
    return true;
  }

  /**
   * Returns -1 when the package cannot be found or the context yields null.
   */
  public static int getVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException | NullPointerException e) {
      return -1;
    }
  }

  // Picks an index at random, each weight being its chance in percent
  public static int pickWeightedIndex(int[] weights) {
    // The draw is 1 to 100. For weights {20, 30, 50} and a draw of 35: index 0 covers 1–20 and
    // fails, the running total becomes 20, and index 1 covers 21–50, so the result is 1. If the
    // weights add up to less than the draw, the loop ends and the method returns -1.
    int randomPercent = new Random().nextInt(100) + 1;
    int totalWeight = 0;

    for (int i = 0; i < weights.length; i++) {

      int weight = weights[i];

      if (randomPercent > totalWeight && randomPercent <= totalWeight + weight) {
        return i;
      } else {
        totalWeight += weight;
      }
    }

    return -1;
  }

  /**
   * Subtracts each counter of before from after. For example, 5000 bytes and 40 packets after,
   * minus 1200 bytes and 10 packets before, gives 3800 and 30.
   */
  public static TrafficStats computeDelta(TrafficStats before,
                                          TrafficStats after) {
    final long byteDiff = after.bytes - before.bytes;
    final long packetDiff = after.packets - before.packets;
    return new TrafficStats(byteDiff, packetDiff);
  }

  /**
   * Calculate the HMAC-SHA256 hash
   *
   * @param message message to be encoded
   * @param key      key used to encode the message
   *
   * @return the Base64 encoded hash, or an empty string if something fails
   */
  public static String hmacSha256(final String message, final String key) {
    try {
      final Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
      final byte[] bytes = key.getBytes();
      final SecretKeySpec secret_key = new SecretKeySpec(bytes, "HmacSHA256");
      sha256_HMAC.init(secret_key);

      // Base64.DEFAULT ends its output with a newline, and trim removes it. Key and message bytes
      // use the platform default charset.
      final byte[] hash = sha256_HMAC.doFinal(message.getBytes());
      return new String(Base64.encode(hash, Base64.DEFAULT)).trim();
    } catch (NoSuchAlgorithmException | InvalidKeyException e) {
      return "";
    }
  }

  /**
   * Decodes the URL the given number of times to undo nested encoding, and returns the input
   * unchanged when times is 0 or less. An unsupported encoding leaves that pass without effect.
   * Malformed escapes throw IllegalArgumentException, which is not caught here.
   */
  public static String urlDecodeRepeatedly(String url,
                                           final String encoding,
                                           final int times) {
    for (int i = 0; i < times; i++) {
      try {
        url = URLDecoder.decode(url, encoding);
      } catch (final UnsupportedEncodingException ignore) {
      }
    }
    return url;
  }

  /**
   * The array order is fixed as bytes, packets, then timestamp.
   */
  public static JSONArray trafficStatsToJson(TrafficStatsTimed timed){
    return new JSONArray()
        .put(timed.stats.bytes)
        .put(timed.stats.packets)
        .put(timed.timestamp);
  }

  public static void noOp() {
  }

  /**
   * Re-sets the interrupt flag after an interrupted sleep, so a later check such as
   * isThreadStopped still sees the interruption.
   */
  public static void sleep(final long durationMs) {
    try {
      Thread.sleep(durationMs);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public static void initFromService(Service service) {
    RaltaTiaNdcSdk.context = service.getApplicationContext();
  }

  public static void createFileIfMissing(String path) {
    File file = new File(path);

    // An IOException is ignored, so the file can still be missing when this returns.
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
      }
    }
  }

  /**
   * Empty content returns false before any file is opened or created. MODE_PRIVATE replaces any
   * earlier contents, and the finally block closes the stream on every path, even when opening
   * failed and fos is still null.
   */
  public static boolean writeContentToFile(Context context, String file, String content) {
      FileOutputStream fos = null;
      if (content.isEmpty()) {
          return false;
      }
      try {
          fos = context.openFileOutput(file, Context.MODE_PRIVATE);
          fos.write(content.getBytes());
      } catch (IOException | NullPointerException e) {
          return false;
      } finally {
          FileUtils.closeQuietly(fos);
      }
      return true;
    }

    public static boolean isThreadStopped(Thread thread) {
        // A null thread counts as stopped.
        return (thread == null || thread.isInterrupted());
    }

    public static char[] bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF stops sign extension: byte -85 becomes 171 (0xAB), and 171 >>> 4 =
            // 10 gives 'A' while 171 & 0x0F = 11 gives 'B'.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return hexChars;
    }

    public static int getTargetSdkVersion(Context context) {
        try {
            String packageName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return -1;
        }
    }

    public static boolean isNewInstallation() {
        Installation installation = Installation.getInstance();
        int oldVersionCode = installation.getOldVersionCode();
        // Both 0 and -1 as the stored old version code count as a new installation.
        return oldVersionCode == 0 || oldVersionCode == -1;
    }

    public static boolean isHttps(String url) {
        return url.startsWith("https://");
    }

    public static boolean isAffectedAndroid711Device() {
        // The model is uppercased so it can match the uppercase entries in problematicModels. A
        // null model becomes empty and matches neither an entry nor the prefix test.
        final String model = (Build.MODEL != null) ? Build.MODEL.toUpperCase() : "";
        return Build.VERSION.RELEASE.equals("7.1.1") && (problematicModels.contains(model) || model.startsWith("TECNO"));
    }

    static {
        problematicModels = new ArrayList<>();
        problematicModels.add("Z982");
        problematicModels.add("N9560");
        problematicModels.add("N9137");
        problematicModels.add("ZTE BLADE A330");
    }

    /**
     * Does nothing once a CrashCatcher exists. Otherwise it reuses any existing CrashReporter, or
     * creates one, and hands that same reporter to the new CrashCatcher.
     */
    public static void initialiseCrashCatcher(Context context){
        if (CrashCatcher.instance != null){
            return;
        }

        final String version =
            Exceptions.from(PreferenceManager.InstanceHolder.instance).version;

        if (CrashReporter.instance == null) {
            CrashReporter.instance = new CrashReporter();
        }
        CrashReporter crashReporter = CrashReporter.instance;
        if (CrashCatcher.instance == null) {
            CrashCatcher.instance = new CrashCatcher(crashReporter);
        }
    }

    /**
     * Looks only at the entry whose pid is this process and stops at the first such entry. A
     * missing ActivityManager or a null process list gives false.
     */
    public static boolean isNdcBackgroundProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> runningProcesses =
                manager == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses == null ?
                new ArrayList<ActivityManager.RunningAppProcessInfo>() : runningProcesses) {
            if (processInfo.pid != pid) {
                continue;
            }
            if (processInfo.processName != null && processInfo.processName.contains("ndc_background")) {
                return true;
            }
            break;
        }
        return false;
    }

    public static void setContext(Context context) {
        // An Application is stored as is; any other context is replaced by its application
        // context, so the static field holds the app-wide context rather than a shorter-lived one.
        RaltaTiaNdcSdk.context = !(context instanceof Application) ? context.getApplicationContext() : context;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

}
