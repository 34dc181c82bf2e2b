/*
 * IddkValue subclass whose increment and decrement shift the stored int by one, wrapping at int
 * limits.
 */
package com.evbefen.iddk.android;

public final class IddkInteger extends IddkValue
{
	private static final long serialVersionUID = 1360826667806852940L;

	public IddkInteger()
	{
		super();
	}
	
	public IddkInteger(int value)
	{
		super(value);
	}
	
	public void decrement()
	{
		this.value--;
	}

	public void increment()
	{
		this.value++;
	}	
}
