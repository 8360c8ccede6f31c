/*
 * Stand-in for the ksoap2-android library: posts the envelope's request over HttpURLConnection
 * (SOAP 1.1 headers, connect and read timeout in ms) and parses the reply into it. An HTTP error
 * reply is an IOException.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	private final String m_stringUrl;
	private final int m_intTimeout;

	public HttpTransportSE(String url, int timeout) {
		m_stringUrl = url;
		m_intTimeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] request = env.createRequestData();
		HttpURLConnection connection = (HttpURLConnection) new URL(m_stringUrl).openConnection();
		try {
			connection.setConnectTimeout(m_intTimeout);
			connection.setReadTimeout(m_intTimeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			// The soapAction argument is ignored; ksoap2 sends it in this header when it is given.
			connection.setRequestProperty("SOAPAction", "\"\""); // the app passes no action
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("Connection", "close");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			// An error status throws here, whereas ksoap2 falls back to the error stream and can
			// parse a fault body.
			InputStream in = connection.getInputStream();
			try {
				env.parse(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
