package com.pax.api;

/**
 * An error of the PAX terminal API, with the terminal's error code (99: no RPC client).
 */
public class ApiException extends Exception {
    public ApiException(byte code) {
        super("PAX API error " + code);
    }
}
