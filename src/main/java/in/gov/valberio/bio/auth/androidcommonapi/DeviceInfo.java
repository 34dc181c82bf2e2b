package in.gov.valberio.bio.auth.androidcommonapi;

/**
 * Describes a capture device: the factor it captures, its make, model, device id and serial
 * number, as the capture manager reports them.
 */
public class DeviceInfo {

    /**
     * Package-private and set only by the constructor here. There are no setters, but code in the
     * package can reassign the fields.
     */
    BioFactor bioFactor;
    String make;
    String model;
    String deviceId;
    String serialNumber;

    public DeviceInfo(BioFactor bioFactor, String make, String model, String deviceId, String serialNumber) {
        this.bioFactor = bioFactor;
        this.make = make;
        this.model = model;
        this.deviceId = deviceId;
        this.serialNumber = serialNumber;
    }

    public BioFactor getBioFactor() {
        return this.bioFactor;
    }

    public String getMake() {
        return this.make;
    }

    public String getModel() {
        return this.model;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }
}
