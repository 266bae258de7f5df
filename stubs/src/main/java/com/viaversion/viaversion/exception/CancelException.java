/* Stand-in for the host platform: thrown when a protocol cancels the packet it transforms. */
package com.viaversion.viaversion.exception;

public class CancelException extends RuntimeException {

    public CancelException() {
        super(null, null, false, false);
    }
}
