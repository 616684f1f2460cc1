// Stands in for the media player library's exception raised by the local player (decoder/renderer) library; carries its error code.
package com.mobile.exception;

public class PlayerException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mErrorCode;

    public PlayerException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
