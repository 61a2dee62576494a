package com.pax.api;

/**
 * The terminal's RPC client could not be reached.
 */
public class RpcClientException extends Exception {
    public RpcClientException(String message) {
        super(message);
    }
}
