/*
 * Wraps a single mutable float. The copy constructor treats a null argument as 0, and
 * setValue(IddkFloat) treats it as no change. Equality and ordering follow Float's bit and
 * compareTo rules.
 */
package com.evbefen.iddk.android;

import java.io.Serializable;

public class IddkFloat implements Serializable, Comparable<IddkFloat> {
	
		private static final long serialVersionUID = 1360826667806852942L;
		private float value;
		public IddkFloat(){
			value = 0;
		}
		public IddkFloat(double v){
			value = (float) v;
		}
		public IddkFloat(float v){
			value = v;
		}
		public IddkFloat(IddkFloat v){
			if (v==null){
				value = 0;
			} else {
				value = v.value;
			}
			
		}
		public float getValue() {
			return value;
		}
		public void setValue(float value) {
			this.value = value;
		}
		public void setValue(IddkFloat value){
			if (value==null){
				return;
			} else {
				this.value = value.value;
			}
		}
	
	   public int hashCode() {
	    	return Float.floatToIntBits(this.value);
	    }
	    public boolean equals(Object obj) {
	        // Equality compares floatToIntBits, so NaN equals NaN while 0.0f and -0.0f are
	        // unequal.
	        return obj != null && obj instanceof IddkFloat && this.hashCode() == ((IddkFloat) obj).hashCode();
	    }
	    public String toString() {
	    	return Float.valueOf(this.value).toString();
	    }
	    public int compareTo(IddkFloat anotherLong) {
	    	if (anotherLong == null){
	    		// A null argument compares as equal, returning 0 instead of throwing.
	    		return 0;
	    	} else {
	    		return Float.valueOf(this.value).compareTo(Float.valueOf(anotherLong.value));
	    	}
	    }
		
	    public void increment()
	    {
	    	// The sum is computed in double and narrowed back to float, so at 16777216f adding 1
	    	// rounds back to 16777216f and the value stops changing.
	    	this.value += 1.0;
	    }
	    
	    public void decrement()
	    {
	    	this.value -= 1.0;
	    }
	    
	    public boolean isNaN()
	    {
	    	return Float.isNaN(this.value);
	    }
	    
	    public boolean isInfinite()
	    {
	    	return Float.isInfinite(this.value);
	    }
}
