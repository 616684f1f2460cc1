// Stands in for the media player library's exception raised by the media player facade itself; carries its error code.
package com.mobile.exception;

public class MediaPlayerException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mErrorCode;

    public MediaPlayerException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
