/*
 * Stand-in for the ksoap2-android library: the SOAP envelope base, with only what
 * webservice/WebService uses (VER10, bodyIn, bodyOut, dotNet). The namespaces are those of the
 * SOAP 1.1 envelope this version writes.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER10 = 100;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/1999/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/1999/XMLSchema";

	// The parsed reply (a SoapObject) and the request object.
	public Object bodyIn;
	public Object bodyOut;
	// Only the dotNet=false form (children without namespace) is written.
	public boolean dotNet;

	/**
	 * version is ignored, unlike in ksoap2, which picks the envelope namespaces by it.
	 */
	public SoapEnvelope(int version) {
	}
}
