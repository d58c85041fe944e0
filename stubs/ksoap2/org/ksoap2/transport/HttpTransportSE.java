// A stand-in for the ksoap2-android library, written for this project: only what the app calls.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Posts a SOAP 1.1 request over HttpURLConnection and reads the answer into envelope.bodyIn.
 * Where the system property ksoap2.server is set (e.g. http://127.0.0.1:8095), it replaces
 * the scheme, host and port of the URL; the path stays.
 */
public class HttpTransportSE {

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final int TIMEOUT_MS = 20000;

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		// Android refuses network on an app's main thread (NetworkOnMainThreadException); the JVM under
		// Robolectric lets it pass, so the transport refuses it as the device would.
		if (android.os.Looper.getMainLooper() != null && android.os.Looper.getMainLooper().isCurrentThread()) {
			throw new android.os.NetworkOnMainThreadException();
		}
		if (!(envelope.bodyOut instanceof SoapObject)) {
			throw new IOException("no SoapObject set with setOutputSoapObject");
		}
		byte[] request = writeRequest((SoapObject) envelope.bodyOut).getBytes(StandardCharsets.UTF_8);
		String action = soapAction == null ? "" : soapAction;
		if (!action.startsWith("\"")) {
			action = "\"" + action + "\"";
		}
		HttpURLConnection c = (HttpURLConnection) new URL(target(url)).openConnection();
		try {
			c.setConnectTimeout(TIMEOUT_MS);
			c.setReadTimeout(TIMEOUT_MS);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setRequestProperty("SOAPAction", action);
			c.setFixedLengthStreamingMode(request.length);
			try (OutputStream out = c.getOutputStream()) {
				out.write(request);
			}
			int status = c.getResponseCode();
			InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
			byte[] answer = in == null ? new byte[0] : readAll(in);
			Element body = status == 200 || answer.length > 0 ? body(answer, status) : null;
			Element first = body == null ? null : firstElement(body);
			if (first != null && "Fault".equals(first.getLocalName())) {
				SoapFault fault = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
				envelope.bodyIn = fault;
				throw fault;
			}
			if (status != 200) {
				// Any status other than 200 without a Fault ends here in a plain IOException.
				// ksoap2 throws its HttpResponseException instead, an IOException subclass that
				// also carries the status code, so code that catches that type or reads the code
				// gets neither from this stub.
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			if (first == null) {
				throw new XmlPullParserException("no element in the SOAP Body");
			}
			envelope.bodyIn = toSoapObject(first);
		} finally {
			c.disconnect();
		}
	}

	static String target(String url) {
		String server = System.getProperty("ksoap2.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		int scheme = url.indexOf("://");
		int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
		String rest = path < 0 ? "/" : url.substring(path);
		return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
	}

	private static String writeRequest(SoapObject request) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\"><soap:Body><")
				.append(request.getName());
		if (request.getNamespace() != null && !request.getNamespace().isEmpty()) {
			b.append(" xmlns=\"").append(escape(request.getNamespace())).append('"');
		}
		b.append('>');
		// Each property becomes a bare element with no type attribute, and a nested SoapObject is
		// flattened to its escaped String.valueOf text. ksoap2's serialization envelope adds type
		// attributes by default and writes nested objects out as child elements.
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			Object value = request.getProperty(i);
			if (value == null) {
				b.append('<').append(name).append(" nil=\"true\"/>");
			} else {
				b.append('<').append(name).append('>').append(escape(String.valueOf(value)))
						.append("</").append(name).append('>');
			}
		}
		return b.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream i = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			i.transferTo(out);
			return out.toByteArray();
		}
	}

	/** The soap:Body element of the answer. */
	private static Element body(byte[] answer, int status) throws IOException, XmlPullParserException {
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			DocumentBuilder db = f.newDocumentBuilder();
			db.setErrorHandler(new DefaultHandler()); // no "[Fatal Error]" line on stderr; the exception says it
			root = db.parse(new ByteArrayInputStream(answer)).getDocumentElement();
		} catch (Exception e) {
			if (status != 200) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			throw new XmlPullParserException("unreadable SOAP answer: " + e.getMessage());
		}
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "Body".equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element firstElement(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName())) {
				return n.getTextContent();
			}
		}
		return null;
	}

	private static SoapObject toSoapObject(Element e) {
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				o.addProperty(n.getLocalName(), convert((Element) n));
			}
		}
		return o;
	}

	/** Children -> SoapObject; text -> SoapPrimitive; empty -> SoapObject "anyType" ("anyType{}"). */
	private static Object convert(Element e) {
		if (firstElement(e) != null) {
			return toSoapObject(e);
		}
		String text = e.getTextContent();
		if (text == null || text.isEmpty()) {
			return new SoapObject(e.getNamespaceURI(), "anyType");
		}
		return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), text);
	}
}
