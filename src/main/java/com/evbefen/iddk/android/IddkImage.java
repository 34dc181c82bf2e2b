package com.evbefen.iddk.android;

/**
 * Plain holder for an image returned by or sent to the device. Width, height and data are not
 * checked against each other or against the format.
 */
public class IddkImage {
	private IddkImageKind imageKind;
	private IddkImageFormat imageFormat;
	private int imageWidth;
	private int imageHeight;
	private byte[] imageData;
	
	public IddkImage()
	{
		// Defaults to unknown kind and raw mono format with no data; getImageData returns null
		// until data is set.
		imageKind = new IddkImageKind(IddkImageKind.IDDK_IKIND_UNKNOWN);
		imageFormat = new IddkImageFormat(IddkImageFormat.IDDK_IFORMAT_MONO_RAW);
		imageWidth = 0;
		imageHeight = 0;
		imageData = null;
	}
	
	/**
	 * An invalid kind or format does not throw; the wrapper is still created with the value it had
	 * before the rejected check.
	 */
	public IddkImage(int kind, int format, int w, int h, byte [] data)
	{
		imageFormat = new IddkImageFormat(format);
		imageKind = new IddkImageKind(kind);
		imageWidth = w;
		imageHeight = h;
		// The array is stored, not copied, so later changes by the caller show through here.
		imageData = data;
	}

	/**
	 * @return the imageData
	 */
	public byte[] getImageData() {
		return imageData;
	}

	/**
	 * @return the imageFormat
	 */
	public IddkImageFormat getImageFormat() {
		return imageFormat;
	}

	/**
	 * @return the imageHeight
	 */
	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * @return the imageKind
	 */
	public IddkImageKind getImageKind() {
		return imageKind;
	}

	/**
	 * @return the imageWidth
	 */
	public int getImageWidth() {
		return imageWidth;
	}

	/**
	 * @param imageData the imageData to set
	 */
	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	/**
	 * @param fmt the image format value to set
	 */
	public void setImageFormat(int fmt) {
		// Changes the existing format object in place; anything else holding the same
		// IddkImageFormat sees the change. An invalid fmt is ignored.
		imageFormat.setValue(fmt);
	}
	
	/**
	 * @param imageFormat the imageFormat to set
	 */
	public void setImageFormat(IddkImageFormat imageFormat) {
		// A null here makes the int overload throw NullPointerException later.
		this.imageFormat = imageFormat;
	}

	/**
	 * @param imageHeight the imageHeight to set
	 */
	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	/**
	 * @param k the image kind value to set
	 */
	public void setImageKind(int k)
	{
		// Changes the shared kind object in place; an invalid k is ignored.
		imageKind.setValue(k);
	}
	/**
	 * @param imageKind the imageKind to set
	 */
	public void setImageKind(IddkImageKind imageKind) {
		this.imageKind = imageKind;
	}

	/**
	 * @param imageWidth the imageWidth to set
	 */
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}
}
