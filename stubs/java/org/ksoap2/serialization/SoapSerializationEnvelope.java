/*
 * Stand-in for the ksoap2-android library: writes bodyOut (a SoapObject whose properties are
 * strings) as a SOAP 1.1 RPC request, and reads a reply into bodyIn: the first element of the
 * Body as a SoapObject whose properties are its child elements (leaf = text, else nested).
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request as UTF-8 bytes, without an XML declaration. */
	public byte[] createRequestData() throws IOException {
		SoapObject o = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV)
				.append("\"><v:Header /><v:Body>");
		sb.append("<n0:").append(o.m_stringName).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
				.append(escape(o.m_stringNamespace).replace("\"", "&quot;")).append("\">");
		for (int i = 0; i < o.m_listNames.size(); i++) {
			String name = o.m_listNames.get(i);
			sb.append('<').append(name).append(" i:type=\"d:string\">")
					.append(escape(o.m_listValues.get(i).toString())).append("</").append(name).append('>');
		}
		sb.append("</n0:").append(o.m_stringName).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Reads a SOAP 1.1 envelope; anything else throws XmlPullParserException. */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser p = Xml.newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(in, null);
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		p.nextTag();
		// A reply with a Header element before Body fails here, while ksoap2 reads the header into
		// the envelope.
		p.require(XmlPullParser.START_TAG, ENV, "Body");
		p.nextTag();
		// A SOAP Fault is read as a plain SoapObject here; ksoap2 turns it into a SoapFault.
		bodyIn = read(p);
	}

	// At a START_TAG: reads the element to its END_TAG; text if it has no child elements.
	private static Object read(XmlPullParser p) throws IOException, XmlPullParserException {
		SoapObject o = new SoapObject(p.getNamespace(), p.getName());
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = p.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				o.addProperty(p.getName(), read(p));
			} else if (event == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		// Leaf text comes back as a String, where ksoap2 gives a SoapPrimitive; both print the
		// text through toString.
		return o.m_listValues.isEmpty() ? text.toString() : o;
	}
}
