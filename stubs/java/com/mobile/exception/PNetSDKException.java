// Stands in for the media player library's exception raised by the platform network SDK as the media player uses it; carries its error code.
package com.mobile.exception;

public class PNetSDKException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mErrorCode;

    public PNetSDKException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
