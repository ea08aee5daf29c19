// Stand-in for the ksoap2-android client: posts a SOAP 1.1 request over HttpURLConnection and parses
// the reply with the platform's XmlPullParser into SoapObject / SoapPrimitive / SoapFault.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final String url;
    private final int timeout;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        String request = writeRequest(envelope);
        byte[] body = request.getBytes(StandardCharsets.UTF_8);
        requestDump = debug ? request : null;
        responseDump = null;

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setUseCaches(false);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            c.setRequestProperty("Connection", "close");
            c.setFixedLengthStreamingMode(body.length);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();

            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            if (debug) {
                responseDump = new String(reply, StandardCharsets.UTF_8);
            }
            if (status != 200 && status != 500) {
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
            }
            if (reply.length == 0) {
                throw new HttpResponseException("empty reply, HTTP status: " + status, status);
            }
            envelope.bodyIn = parseReply(reply);
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

    // ---- request -------------------------------------------------------------------------------

    private static String writeRequest(SoapEnvelope envelope) {
        StringBuilder sb = new StringBuilder();
        sb.append("<v:Envelope xmlns:i=\"").append(XSI)
          .append("\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"")
          .append(SoapEnvelope.ENV).append("\"><v:Header /><v:Body>");
        // Only a SoapObject body is written, and only one level deep: each property becomes a text
        // element made from its toString. A nested SoapObject therefore comes out as text, where
        // ksoap2 would serialize it as child elements. Any other body type leaves v:Body empty.
        // The v:Header is always empty, where ksoap2 writes the header elements set on the
        // envelope.
        Object out = envelope.bodyOut;
        if (out instanceof SoapObject) {
            SoapObject so = (SoapObject) out;
            String ns = so.getNamespace() == null ? "" : so.getNamespace();
            sb.append('<').append(so.getName()).append(" xmlns=\"").append(escape(ns)).append("\">");
            for (int i = 0; i < so.getPropertyCount(); i++) {
                String name = so.getPropertyName(i);
                Object v = so.getProperty(i);
                if (v == null) {
                    sb.append('<').append(name).append(" i:nil=\"true\" />");
                } else {
                    sb.append('<').append(name).append('>').append(escape(v.toString()))
                      .append("</").append(name).append('>');
                }
            }
            sb.append("</").append(so.getName()).append('>');
        }
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default:
                    if (ch < 0x20 && ch != '\n' && ch != '\t') {
                        break; // not representable in XML 1.0
                    }
                    sb.append(ch);
            }
        }
        return sb.toString();
    }

    // ---- reply ---------------------------------------------------------------------------------

    private static Object parseReply(byte[] reply) throws IOException, XmlPullParserException {
        XmlPullParserFactory f = XmlPullParserFactory.newInstance();
        f.setNamespaceAware(true);
        XmlPullParser p = f.newPullParser();
        p.setInput(new ByteArrayInputStream(reply), null);
        p.nextTag();
        p.require(XmlPullParser.START_TAG, null, "Envelope");
        // find Body, skipping a Header if present
        while (true) {
            p.nextTag();
            if (p.getEventType() != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("no SOAP Body in reply", p, null);
            }
            if ("Body".equals(p.getName())) {
                break;
            }
            readElement(p);
        }
        if (p.nextTag() != XmlPullParser.START_TAG) {
            return new SoapObject("", "anyType"); // empty Body
        }
        boolean fault = "Fault".equals(p.getName()) && SoapEnvelope.ENV.equals(p.getNamespace());
        Object body = readElement(p);
        if (fault) {
            // Only faultcode and faultstring reach the SoapFault here; ksoap2's SoapFault also
            // keeps faultactor and the detail element.
            String code = null, text = null;
            if (body instanceof SoapObject) {
                SoapObject so = (SoapObject) body;
                if (so.hasProperty("faultcode")) code = String.valueOf(so.getProperty("faultcode"));
                if (so.hasProperty("faultstring")) text = String.valueOf(so.getProperty("faultstring"));
            }
            return new SoapFault(code, text);
        }
        return body;
    }

    /** At a START_TAG; returns its value and leaves the parser on the matching END_TAG. */
    private static Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
        String ns = p.getNamespace();
        String name = p.getName();
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
        SoapObject obj = null;
        StringBuilder text = new StringBuilder();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) {
                if (obj == null) {
                    obj = new SoapObject(ns, "anyType");
                }
                String childName = p.getName();
                obj.addProperty(childName, readElement(p));
            } else if (ev == XmlPullParser.TEXT || ev == XmlPullParser.CDSECT || ev == XmlPullParser.ENTITY_REF) {
                text.append(p.getText());
            } else if (ev == XmlPullParser.END_TAG) {
                break;
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of reply", p, null);
            }
        }
        if (nil) {
            return null;
        }
        if (obj != null) {
            return obj;
        }
        if (text.length() > 0) {
            return new SoapPrimitive(ns, name, text.toString());
        }
        return new SoapObject(ns, "anyType");
    }
}
