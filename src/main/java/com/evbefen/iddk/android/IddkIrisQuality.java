/*
 * Holds two byte-sized quality figures, a total score and a usable-area value, which are set
 * through the constructor or setters and read back unchanged; neither value is range-checked.
 */
package com.evbefen.iddk.android;

public class IddkIrisQuality
{
	private byte totalScore;
	private byte usableArea;

	public IddkIrisQuality()
	{
		totalScore = 0;
		usableArea = 0;
	}
	
	public IddkIrisQuality(byte totalScore, byte usableArea)
	{
		this.totalScore = totalScore;
		this.usableArea = usableArea;
	}
	
	public byte getTotalScore() 
	{
		return totalScore;
	}
	
	public byte getUsableArea() 
	{
		return usableArea;
	}

	public void setTotalScore(byte totalScore)
	{
		this.totalScore = totalScore;
	}

	public void setUsableArea(byte usableArea)
	{
		this.usableArea = usableArea;
	}
}
