/*
 * Mirrors a native version record as a JNA structure of two ints, and prints it as major.minor,
 * for example 2.7 when Major is 2 and Minor is 7.
 */
package com.bribetra.iengine.ansiiso;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Identifies SDK version.
 */
public class IEngineVersion extends Structure {
    /**
     * Major version number.
     */
    public int Major;
    /**
     * Minor version number.
     */
    public int Minor;

    @Override
    protected List<String> getFieldOrder() {
        // JNA lays out struct memory in this order, so these names must match the public fields
        // exactly.
        return Arrays.asList("Major", "Minor");
    }
    
    @Override
    public String toString() {
    	return Major + "." + Minor;
    }
}
