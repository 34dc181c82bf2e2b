package com.bribetra.iengine.ansiiso;

/**
 * Identify the minutiae type.
 */
public enum MinutiaeTypeEnum {
    /** Bifurcation */
    Bifurcation(0),
    /** Ending */
    Ending(1);

    private MinutiaeTypeEnum(int cval) {
        this.cval = cval;
    }

    /**
     * Returns the MinutiaeTypeEnum with the specified <code>cval</code>.
     *
     * @param cval value of the MinutiaeTypeEnum member.
     * @throws IllegalArgumentException when no member with <code>cval</code> value exists.
     * @return MinutiaeTypeEnum with the specified <code>cval</code>.
     * @see #valueOf(String)
     */
    public static MinutiaeTypeEnum fromVal(int cval) {
        // Linear search is fine for two members; lookup is by the native value, not by ordinal or
        // name.
        for (MinutiaeTypeEnum e : MinutiaeTypeEnum.values()) {
            if (e.cval == cval)
                return e;
        }
        // Fails fast on native values with no matching member rather than returning null.
        throw new IllegalArgumentException("Parameter cval: invalid value " + cval + ": Undefined value");
    }

    /**
     * C value of the MinutiaeTypeEnum.
     */
    public final int cval;
}
