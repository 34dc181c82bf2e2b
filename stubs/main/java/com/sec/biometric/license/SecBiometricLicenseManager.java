/*
 * Stand-in for the Samsung biometric licence server client (vendor SDK, not available here).
 * It always refuses: activateLicense throws, whatever key is given.
 */
package com.sec.biometric.license;

import android.content.Context;

public class SecBiometricLicenseManager {

    private static SecBiometricLicenseManager instance;

    private SecBiometricLicenseManager() {
    }

    public static synchronized SecBiometricLicenseManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecBiometricLicenseManager();
        }
        return instance;
    }

    public void activateLicense(String key, String packageName) {
        throw new SecurityException("licence refused for " + packageName);
    }
}
