// A stand-in for the ksoap2-android library, written for this project: only what the app calls.
package org.ksoap2;

/** The SOAP envelope: what goes out (bodyOut) and what came back (bodyIn). */
public class SoapEnvelope {

	/** SOAP 1.1; the app also writes the value 110 literally. */
	public static final int VER11 = 110;

	public final int version;
	/** The object to send, set by setOutputSoapObject. */
	public Object bodyOut;
	/** The answer's body element (the method's Response element), set by HttpTransportSE.call. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
