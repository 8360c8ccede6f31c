/*
 * Stand-in for the ksoap2-android library: posts the envelope's request over HttpURLConnection
 * (SOAP 1.1 headers, connect and read timeout in ms) and parses the reply into it. A gzip reply
 * is unpacked; an HTTP error reply is parsed if it is a SOAP envelope, else an IOException.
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
import java.util.zip.GZIPInputStream;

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
			connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestProperty("Connection", "close");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + status);
			}
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			try {
				env.parse(in);
			} catch (XmlPullParserException e) {
				if (status >= 400) {
					throw new IOException("HTTP " + status);
				}
				throw e;
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
