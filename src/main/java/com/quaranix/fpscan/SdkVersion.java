/*
 * Reads the SDK version once from a build resource bundle and caches it. It falls back to UNKNOWN
 * on failure and to 0.0.0-DEV when the value is an unfilled placeholder.
 */
package com.quaranix.fpscan;

import java.util.ResourceBundle;

final class SdkVersion {

   private static String version;

   static String getVersion() {
      if (version == null) {
         try {
            ResourceBundle b = ResourceBundle.getBundle("com/quaranix/fpscan/build");
            version = b.getString("version");

            if (version == null) {
               version = "UNKNOWN";
            } else if (version.indexOf("${pro") == 0) {
               // build placeholder was not substituted
               version = "0.0.0-DEV";
            }
         } catch (Exception e) {
            // The fallback is cached too, so a failed lookup is not retried.
            version = "UNKNOWN";
            new AndroidLogger().logError(e, "Error retrieving SDK version.");
         }
      }

      return version;
   }
}
