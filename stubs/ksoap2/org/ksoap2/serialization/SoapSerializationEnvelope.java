// Stand-in for the ksoap2-android client: the envelope the app fills (bodyOut, dotNet) and reads (getResponse).
package org.ksoap2.serialization;

import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Kept for the app; requests are always written .NET style (parameters in the method's namespace). */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The single child of the reply's Response element (a SoapObject or SoapPrimitive); null if it has none,
     * a Vector of the children if it has several. Throws the SoapFault if the server answered with a Fault.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        // A null or non-object body gives null here, whereas ksoap2 casts bodyIn and throws on
        // those.
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject response = (SoapObject) bodyIn;
        int n = response.getPropertyCount();
        if (n == 0) {
            return null;
        }
        if (n == 1) {
            return response.getProperty(0);
        }
        Vector<Object> all = new Vector<Object>();
        for (int i = 0; i < n; i++) {
            all.add(response.getProperty(i));
        }
        return all;
    }
}
