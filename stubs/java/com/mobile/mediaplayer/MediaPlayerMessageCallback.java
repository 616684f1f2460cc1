// Stands in for the media player library's message callback (message 1 = the file or stream has
// been played to its end).
package com.mobile.mediaplayer;

public interface MediaPlayerMessageCallback {
    void onMessageCallback(int messageId, int arg1, int arg2);
}
