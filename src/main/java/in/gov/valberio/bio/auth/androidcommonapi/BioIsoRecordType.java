/*
 * Wraps an ISO record type code with named constants for known codes. Unlike BioFactor, the
 * constructor keeps any int unchecked.
 */
package in.gov.valberio.bio.auth.androidcommonapi;

public final class BioIsoRecordType {

 public static final int FID = 3;
 public static final int FIR = 2;
 public static final int FMR = 1;
 public static final int IIR = 4;
 public static final int NONE = 0;

	int recordType;

	public BioIsoRecordType(int recordType) {
		this.recordType = recordType;
	}

	public int getRecordType() {
		return this.recordType;
	}
}
