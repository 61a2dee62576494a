/* Stand-in for kSOAP2 (org.ksoap2.transport.ServiceConnection), written from the app's calls (not the library's code). */
package org.ksoap2.transport;

import java.io.IOException;

public interface ServiceConnection {
    void disconnect() throws IOException;
}
