// A stand-in for the ksoap2-android library, written for this project: only what the app calls.
package org.ksoap2.serialization;

/** An answer element that holds text; toString() is the text. */
public class SoapPrimitive {

	private final String namespace;
	private final String name;
	private final Object value;

	public SoapPrimitive(String namespace, String name, Object value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value == null ? null : value.toString();
	}
}
