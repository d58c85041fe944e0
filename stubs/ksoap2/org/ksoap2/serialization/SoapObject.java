// A stand-in for the ksoap2-android library, written for this project: only what the app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A request (method name and parameters) or an answer element with children, properties in order. */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<>();
	private final List<Object> values = new ArrayList<>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** Throws IndexOutOfBoundsException (a RuntimeException) when out of range. */
	public Object getProperty(int index) {
		return values.get(index);
	}

	/** The first property of that name; a RuntimeException when there is none, as in ksoap2. */
	public Object getProperty(String name) {
		int i = names.indexOf(name);
		if (i < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(i);
	}

	public int getPropertyCount() {
		return values.size();
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	/** "name{k=v; k2=v2; }"; an empty answer element reads "anyType{}". */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			b.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return b.append('}').toString();
	}
}
