/* Stand-in for kSOAP2 (org.ksoap2.serialization.SoapSerializationEnvelope), written from the app's calls (not the library's code). */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
