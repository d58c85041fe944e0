// A stand-in for the ksoap2-android library, written for this project: only what the app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/** The envelope the app fills and HttpTransportSE sends and answers into. */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Kept for the app's callers; requests are always written in the .NET (document/literal) style. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first child of the answer's Response element (the Result): a SoapPrimitive or a SoapObject; null when none. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
			return null;
		}
		// Only the first child; ksoap2 answers a Vector of all of them when there are several.
		return ((SoapObject) bodyIn).getProperty(0);
	}
}
