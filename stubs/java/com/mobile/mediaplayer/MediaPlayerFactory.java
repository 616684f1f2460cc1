// Stands in for the media player library's factory: one player per source, a local recording
// (file://<path>) or a playback stream (rtsp://...).
package com.mobile.mediaplayer;

import android.net.Uri;

import com.mobile.exception.DNetSDKException;
import com.mobile.exception.MediaPlayerException;
import com.mobile.exception.PNetSDKException;
import com.mobile.exception.PlayerException;

public class MediaPlayerFactory {

    private MediaPlayerFactory() {
    }

    public static MediaPlayer createMediaPlayer(Uri uri)
            throws PlayerException, PNetSDKException, DNetSDKException, MediaPlayerException {
        return MediaPlayer.open(uri);
    }
}
