// Stands in for the media player library's exception raised by the device network SDK as the media player uses it; carries its error code.
package com.mobile.exception;

public class DNetSDKException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mErrorCode;

    public DNetSDKException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
