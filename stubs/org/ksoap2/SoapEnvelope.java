/* Stand-in for kSOAP2 (org.ksoap2): the envelope members the app calls, written from its callers (not the library's code). */
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

/** A SOAP 1.2 envelope: writes {@link #bodyOut} and reads the reply into {@link #bodyIn}. */
public class SoapEnvelope {
    public static final int VER12 = 120;
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public final int version;
    public Object bodyOut;
    /** The reply's first Body element as a SoapObject, or the fault's text when the server sent a Fault. */
    public Object bodyIn;
    /** When set, the request's properties are written in the request's namespace. */
    public boolean dotNet;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request as XML text. */
    public String toXml() {
        SoapObject req = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(ENV12).append("\"><v:Header /><v:Body>");
        sb.append('<').append(req.getName()).append(" xmlns=\"").append(escape(req.getNamespace())).append("\">");
        for (int i = 0; i < req.getPropertyCount(); i++) {
            String name = req.getPropertyName(i);
            Object value = req.getProperty(i);
            sb.append('<').append(name).append(dotNet ? "" : " xmlns=\"\"").append('>');
            sb.append(value == null ? "" : escape(value.toString()));
            sb.append("</").append(name).append('>');
        }
        sb.append("</").append(req.getName()).append("></v:Body></v:Envelope>");
        return sb.toString();
    }

    /** Reads a reply envelope; a Fault leaves its text in bodyIn. */
    public void parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, "UTF-8");
        while (!(p.next() == XmlPullParser.START_TAG && "Body".equals(p.getName()))) {
            if (p.getEventType() == XmlPullParser.END_DOCUMENT)
                throw new XmlPullParserException("no SOAP Body");
        }
        p.nextTag();
        // A Fault becomes its trimmed text here, unlike kSOAP2, which puts a SoapFault
        // (SoapFault12 for version 1.2) in bodyIn.
        if ("Fault".equals(p.getName())) {
            bodyIn = readText(p);
            return;
        }
        bodyIn = read(p);
    }

    private static Object read(XmlPullParser p) throws XmlPullParserException, IOException {
        SoapObject obj = new SoapObject(p.getNamespace(), p.getName());
        StringBuilder text = new StringBuilder();
        boolean hasChildren = false;
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.START_TAG) {
                hasChildren = true;
                String name = p.getName();
                obj.addProperty(name, read(p));
            } else if (p.getEventType() == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of reply");
            }
        }
        // Leaf elements become plain Strings here, where kSOAP2 gives SoapPrimitive objects.
        return hasChildren ? obj : text.toString();
    }

    private static String readText(XmlPullParser p) throws XmlPullParserException, IOException {
        StringBuilder sb = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int e = p.next();
            if (e == XmlPullParser.START_TAG) depth++;
            else if (e == XmlPullParser.END_TAG) depth--;
            else if (e == XmlPullParser.TEXT) sb.append(p.getText());
            else if (e == XmlPullParser.END_DOCUMENT) break;
        }
        return sb.toString().trim();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
