/* Stand-in for the PAX POS terminal's RPC client (not the vendor's code): this machine is no PAX terminal, so no client can
   be had and getInstance always fails, as on a phone without the terminal service. */
package pax.util;

import com.pax.api.RpcClientException;

public class RpcClient {
    private RpcClient() {
    }

    public static RpcClient getInstance() throws RpcClientException {
        throw new RpcClientException("no PAX terminal service on this device");
    }

    public static void register(Object manager, boolean register) {
    }

    @Override
    public void finalize() {
    }
}
