/*
 * Receives preview frames with size and quality, and a completion carrying the sample and codes.
 */
package in.gov.valberio.bio.auth.androidcommonapi;

public interface IBioCaptureCallback {

    void onCaptureCompleted(BioData bioData, int returnCode, int error);

    void onPreviewImageAvailable(byte[] previewImage, int width, int height, int quality);
}
