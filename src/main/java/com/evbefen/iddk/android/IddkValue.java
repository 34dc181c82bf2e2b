/*
 * Base for the numeric code wrappers. It holds one protected int, exposes it through Number's
 * conversions, and compares, hashes and tests equality by that int alone, so instances of
 * different subclasses holding the same number are equal. Subclasses use checkAllowed to reject
 * codes outside a given list.
 */
package com.evbefen.iddk.android;

public class IddkValue extends Number implements Comparable<IddkValue> {

	private static final long serialVersionUID = 1360826667806852920L;
	protected int value;

	public IddkValue() {
		value = 0;
	}

	public IddkValue(int value) {
		super();
		this.value = value;
	}

	public IddkValue(IddkValue value) {
		super();
		this.value = value.value;
	}

	/**
	 * Linear scan of usableIndex that throws IddkException with message when value is absent, so
	 * an empty array rejects every value.
	 */
	protected void checkAllowed(int[] usableIndex, int value, String message)
			throws IddkException {
		int temp;
		Boolean valid = false;

		for (temp = 0; temp < usableIndex.length; temp++) {
			if (value == usableIndex[temp]) {
				valid = true;
				break;
			}
		}

		if (valid == false) {
			throw new IddkException(message);
		}
	}

	@Override
	public int compareTo(IddkValue arg0) {
		if (arg0 == null) {
			return 0;
		}
		// The sign of the difference gives the order, e.g. comparing 4 with 1 returns 3.
		return this.value - arg0.getValue();
	}

	@Override
	public double doubleValue() {
		return this.value;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof IddkValue) {
			return this.value == ((IddkValue) o).getValue();
		}
		return false;
	}

	@Override
	public float floatValue() {
		return this.value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return this.value;
	}

	@Override
	public int intValue() {
		return this.value;
	}

	@Override
	public long longValue() {
		return this.value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Integer.valueOf(this.value).toString();
	}
}
