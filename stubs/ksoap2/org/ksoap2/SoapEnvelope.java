// Stand-in for the ksoap2-android client: the SOAP envelope base (version constants, body in/out).
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    /** The request body: a SoapObject naming the method and carrying its parameters. */
    public Object bodyOut;
    /** The parsed reply body: the Response element as a SoapObject, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        // Stores only the version. The ksoap2 constructor also sets namespace fields from it.
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
