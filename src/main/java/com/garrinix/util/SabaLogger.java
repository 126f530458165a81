package com.garrinix.util;

import android.util.Log;

/**
 * Helper class for logging. Prints logs only when logging is enabled.
 */
public abstract class SabaLogger {

  /**
   * Off until setDebugEnabled(true) is called.
   */
  private static boolean debugEnabled;

  /**
   * Prints large log messages. splits large message into multiple chunks and prints using android.util.Log.d
   * @param tag tag
   * @param message message
   */
  public static void logLong(String tag, String message) {
    if (debugEnabled) {
      // Logs 2000-character chunks. The loop runs length/2000 + 1 times, so 4000 characters print
      // a final empty chunk.
      for (int i = 0; i <= message.length() / 2000; i++) {
        int start = i * 2000;
        int end = ((i + 1) * 2000);
        end = end > message.length() ? message.length() : end;
        Log.d(tag, message.substring(start, end));
      }
    }
  }

  /**
   * Prints error logs only when logging is enabled.
   * @param tag the message to log
   */
  public static void logError(String tag) {
    if (debugEnabled) {
      // The argument is logged as the message under the fixed tag "AppLog".
      Log.e("AppLog", tag);
    }
  }

  public static void setDebugEnabled(boolean enabled) {
    SabaLogger.debugEnabled = enabled;
  }
}
