/*
 * Wraps a biometric factor code, keeping only IRIS, FACE or FINGERPRINT.
 */
package in.gov.valberio.bio.auth.androidcommonapi;

public final class BioFactor {

    int factor;
    public static final int FACE = 2;
    public static final int FINGERPRINT = 3;
    public static final int IRIS = 1;
    public static final int NONE = 0;

    public BioFactor(int factor) {
        // Any other code falls back to NONE, so new BioFactor(7).getFactor() returns 0.
        int iFactor = NONE;
        if (IRIS == factor || FACE == factor || FINGERPRINT == factor) {
            iFactor = factor;
        }
        this.factor = iFactor;
    }

    public int getFactor() {
        return this.factor;
    }
}
