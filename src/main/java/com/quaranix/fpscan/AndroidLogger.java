/*
 * Sends the Logger calls to Android's Log under one fixed tag. Each method checks Log.isLoggable
 * for its level before formatting, so a filtered message is never formatted.
 */
package com.quaranix.fpscan;

import android.util.Log;

import com.quaranix.fpscan.impl.Logger;

final class AndroidLogger extends Logger {

   private static final String TAG = "mmm-fpscan";

   @Override
   public final void logError(String message, Object... params) {
      if (Log.isLoggable(TAG, Log.ERROR)) {
         Log.e(TAG, formatMessage(message, params));
      }
   }

   @Override
   public final void logError(Throwable error, String message, Object... params) {
      if (Log.isLoggable(TAG, Log.ERROR)) {
         Log.e(TAG, formatMessage(message, params), error);
      }
   }

   @Override
   public final void logInfo(String message, Object... params) {
      if (Log.isLoggable(TAG, Log.INFO)) {
         Log.i(TAG, formatMessage(message, params));
      }
   }

   @Override
   public final void logInfo(Throwable error, String message, Object... params) {
      // The Throwable variant of logInfo is gated on WARN and written with Log.w, so its messages
      // appear as warnings together with the stack trace.
      if (Log.isLoggable(TAG, Log.WARN)) {
         Log.w(TAG, formatMessage(message, params), error);
      }
   }

   @Override
   public final void logWarning(String message, Object... params) {
      if (Log.isLoggable(TAG, Log.WARN)) {
         Log.w(TAG, formatMessage(message, params));
      }
   }
}
