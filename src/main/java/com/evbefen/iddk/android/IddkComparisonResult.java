/*
 * Pairs an enrollment ID with a comparison distance in a plain mutable holder. The no-argument
 * form starts with an empty ID and a distance of 0.
 */
package com.evbefen.iddk.android;

public class IddkComparisonResult {
	private float comparisonDistance;
	private String enrollId;
	
	public IddkComparisonResult()
	{
		this.enrollId = "";
		this.comparisonDistance = 0f;
	}
	
	public IddkComparisonResult( String id, float distance ) {
		this.enrollId = id;
		this.comparisonDistance = distance;
	}
	
	public float getDistance() {
		return this.comparisonDistance;
	}
		
	public String getEnrollId() {
		return this.enrollId;
	}
		
	public void setDistance( float distance ) {
		this.comparisonDistance = distance;
	}
		
	public void setEnrollId( String id ) {
		this.enrollId = id;
	}
		
	/**
	 * Does the same as setEnrollId: both write enrollId.
	 */
	public void setID( String id ) {
		this.enrollId = id;
	}
}
