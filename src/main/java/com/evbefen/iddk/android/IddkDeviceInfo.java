/*
 * Holds identifying data for a device: product ID, name, type, serial number, property flags,
 * kernel version and revision, and feature bits. The product ID is kept as an IddkProductId
 * object. The int-taking methods update that object in place with setValue, while the
 * object-taking ones replace the reference.
 */
package com.evbefen.iddk.android;

public class IddkDeviceInfo {
	private IddkProductId productID;
	private String productName;
	private int deviceTypeID;
	private String serialNumber;
	private int propertyFlag;
	private int kernelVersion;
	private int kernelRevision;
	private int deviceFeatures;

	public IddkDeviceInfo() {
		// Always builds its own IddkProductId, so the int setters have an object to update.
		this.productID = new IddkProductId();
		this.productName = "";
		this.deviceTypeID = 0;
		this.serialNumber = "";
		this.propertyFlag = 0;
		this.kernelVersion = 0;
		this.kernelRevision = 0;
		this.deviceFeatures = 0;
	}

	public IddkDeviceInfo(int productId, String productName, int deviceTypeID,
			String serialNumber, int propertyFlag, int kernelVersion,
			int kernelRevision, int deviceFeatures) {

		// Wraps the raw number in a new IddkProductId owned by this object.
		this.productID = new IddkProductId(productId);
		this.productName = productName;
		this.deviceTypeID = deviceTypeID;
		this.serialNumber = serialNumber;
		this.propertyFlag = propertyFlag;
		this.kernelVersion = kernelVersion;
		this.kernelRevision = kernelRevision;
		this.deviceFeatures = deviceFeatures;
	}

	public IddkDeviceInfo(IddkProductId productId, String productName,
			int deviceTypeID, String serialNumber, int propertyFlag,
			int kernelVersion, int kernelRevision, int deviceFeatures) {

		// Keeps the caller's object, so a later setProductId(int) or setInitValues changes that
		// same object for the caller too.
		this.productID = productId;
		this.productName = productName;
		this.deviceTypeID = deviceTypeID;
		this.serialNumber = serialNumber;
		this.propertyFlag = propertyFlag;
		this.kernelVersion = kernelVersion;
		this.kernelRevision = kernelRevision;
		this.deviceFeatures = deviceFeatures;
	}

	public int getDeviceFeatures() {
		return this.deviceFeatures;
	}

	public int getDeviceTypeID() {
		return this.deviceTypeID;
	}

	public int getKernelRevision() {
		return this.kernelRevision;
	}

	public int getKernelVersion() {
		return this.kernelVersion;
	}

	public IddkProductId getProductId() {
		return this.productID;
	}

	public String getProductName() {
		return this.productName;
	}

	public int getPropertyFlag() {
		return this.propertyFlag;
	}

	public String getSerialNumber() {
		return this.serialNumber;
	}

	public void setDeviceFeatures(int deviceFeatures) {
		this.deviceFeatures = deviceFeatures;
	}

	public void setDeviceTypeID(int deviceTypeID) {
		this.deviceTypeID = deviceTypeID;
	}

	public void setInitValues(int productId, String productName,
			int deviceTypeID, String serialNumber, int propertyFlag,
			int kernelVersion, int kernelRevision, int deviceFeatures) {

		// Updates the existing product ID object instead of making a new one. If the object came
		// from the caller, the caller sees the new value.
		this.productID.setValue(productId);
		this.productName = productName;
		this.deviceTypeID = deviceTypeID;
		this.serialNumber = serialNumber;
		this.propertyFlag = propertyFlag;
		this.kernelVersion = kernelVersion;
		this.kernelRevision = kernelRevision;
		this.deviceFeatures = deviceFeatures;
	}

	public void setKernelRevision(int kernelRevision) {
		this.kernelRevision = kernelRevision;
	}

	public void setKernelVersion(int kernelVersion) {
		this.kernelVersion = kernelVersion;
	}

	public void setProductId(int productId) {
		// Updates in place like setInitValues, unlike the overload below, which swaps the
		// reference.
		this.productID.setValue(productId);
	}

	public void setProductId(IddkProductId productId) {
		this.productID = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;

	}

	public void setPropertyFlag(int propertyFlag) {
		this.propertyFlag = propertyFlag;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
