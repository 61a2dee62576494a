/*
 * Wraps a shared RpcClient: the private constructor obtains the client and registers this object
 * with it, and finalize undoes both in reverse order before clearing the client and static
 * instance.
 */
package com.pax.api;

public class RpcManager {
    private pax.util.RpcClient mRpcClient;
    private static RpcManager instance;

    private RpcManager() throws ApiException {
        try {
            mRpcClient = pax.util.RpcClient.getInstance();
        } catch (RpcClientException e) {
            e.printStackTrace();
            // Failure to get the client reaches callers as ApiException code 99, the same code
            // finalize raises for any error.
            throw new ApiException((byte) 99);
        }
        pax.util.RpcClient.register(this, true);
    }

    @Override
    public void finalize() throws ApiException {
        try {
            if (mRpcClient != null) {
                System.out.println("PrintManager finalize()");
                pax.util.RpcClient.register(this, false);
                mRpcClient.finalize();
                mRpcClient = null;
                instance = null;
                super.finalize();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new ApiException((byte) 99);
        }
    }
}
