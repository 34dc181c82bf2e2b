/*
 * Holds the version numbers and per-eye iris counts that describe one template, as a plain mutable
 * bean. It has a zeroing constructor, a full constructor, and one getter and setter per field;
 * nothing here validates or relates the values.
 */
package com.evbefen.iddk.android;

public class IddkTemplateInfo {

	private int templateVersion;
	private int creatorVersion;
	private int leftIrisCount;
	private int rightIrisCount;
	private int unknownIrisCount;
	/**
	 * Stored as given: no code here derives it from the left, right and unknown counts, so setting
	 * one of those does not change it.
	 */
	private int totalIrisCount;
	
	public IddkTemplateInfo() {
		templateVersion = 0;
		creatorVersion = 0;
		leftIrisCount = 0;
		rightIrisCount = 0;
		unknownIrisCount = 0;
		totalIrisCount = 0;		
	}

	/**
	 * All six arguments are plain ints, so a swapped argument still compiles; callers must keep
	 * this exact order.
	 */
	public IddkTemplateInfo(int templateVersion, int creatorVersion,
			                int leftIrisCount, int rightIrisCount, int unknownIrisCount,
			                int totalIrisCount) {
		super();
		this.templateVersion = templateVersion;
		this.creatorVersion = creatorVersion;
		this.leftIrisCount = leftIrisCount;
		this.rightIrisCount = rightIrisCount;
		this.unknownIrisCount = unknownIrisCount;
		this.totalIrisCount = totalIrisCount;
	}

	public int getCreatorVersion() {
		return creatorVersion;
	}
	public int getLeftIrisCount() {
		return leftIrisCount;
	}

	public int getRightIrisCount() {
		return rightIrisCount;
	}

	public int getTemplateVersion() {
		return templateVersion;
	}

	public int getTotalIrisCount() {
		return totalIrisCount;
	}

	public int getUnknownIrisCount() {
		return unknownIrisCount;
	}

	public void setCreatorVersion(int creatorVersion) {
		this.creatorVersion = creatorVersion;
	}

	public void setLeftIrisCount(int leftIrisCount) {
		this.leftIrisCount = leftIrisCount;
	}

	public void setRightIrisCount(int rightIrisCount) {
		this.rightIrisCount = rightIrisCount;
	}

	public void setTemplateVersion(int templateVersion) {
		this.templateVersion = templateVersion;
	}

	public void setTotalIrisCount(int totalIrisCount) {
		this.totalIrisCount = totalIrisCount;
	}

	public void setUnknownIrisCount(int unknownIrisCount) {
		this.unknownIrisCount = unknownIrisCount;
	}
	
	
	
}
