/*
 * Wraps an int device handle, using -1 when no handle is set. Two wrappers are equal when their
 * handle numbers match.
 */
package com.evbefen.iddk.android;

public final class HIRICAMM {
    private int handle;

    public HIRICAMM() {
        handle = -1;
    }

    public HIRICAMM( int handle ) {
        this.handle = handle;
    }

    public HIRICAMM( HIRICAMM hiricamm ) {
        // Copies only the number, so a later setHandle on either object does not affect the other.
        handle = ( hiricamm == null ) ? -1 : hiricamm.handle;
    }

    public boolean equals( Object o ) {
        return o != null && ( o instanceof HIRICAMM ) && ( this.handle == ( (HIRICAMM)o ).handle );
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle( int handle ) {
        this.handle = handle;
    }
}
