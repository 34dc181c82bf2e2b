/*
 * Bundles one biometric sample set by the constructor: its position, a raw image with its height
 * and width, an ISO record with its type, and a quality score, each read back through a getter.
 */
package in.gov.valberio.bio.auth.androidcommonapi;

public class BioData {

    byte[] isoRecordData;
    BioIsoRecordType isoRecordType;
    int quality;
    byte[] rawImage;
    int height;
    int width;
    BioPos position;

    /**
     * The arrays are kept by reference, so later changes the caller makes to them show through
     * getRawImage and getIsoRecordData. No argument is checked.
     */
    public BioData(BioPos position, byte[] rawImage, int height, int width, BioIsoRecordType isoRecordType, byte[] isoRecordData, int quality) {
        this.position = position;
        this.rawImage = rawImage;
        this.height = height;
        this.width = width;
        this.isoRecordType = isoRecordType;
        this.isoRecordData = isoRecordData;
        this.quality = quality;
    }

    public int getHeight() {
        return this.height;
    }

    public byte[] getIsoRecordData() {
        return this.isoRecordData;
    }

    public BioIsoRecordType getIsoRecordType() {
        return this.isoRecordType;
    }

    public BioPos getPosition() {
        return this.position;
    }

    public int getQuality() {
        return this.quality;
    }

    public byte[] getRawImage() {
        return this.rawImage;
    }

    public int getWidth() {
        return this.width;
    }
}
