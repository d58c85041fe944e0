// A stand-in for the ksoap2-android library, written for this project: only what the app calls.
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault answer, thrown by HttpTransportSE.call. */
public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public final String faultcode;
	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		// The message joins code and string; ksoap2's getMessage gives only the faultstring.
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
