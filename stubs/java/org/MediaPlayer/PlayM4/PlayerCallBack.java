// Stand-in for the stream player library's callback types: decoded-frame and displayed-frame
// notifications from a player port.
package org.MediaPlayer.PlayM4;

public final class PlayerCallBack {

    private PlayerCallBack() {
    }

    public interface PlayerDecodeCB {
        void onDecode(int port, byte[] data, int size, int width, int height, int frameNo, int frameType, int reserved);
    }

    public interface PlayerDisplayCB {
        void onDisplay(int port, byte[] data, int size, int width, int height, int timeStamp, int frameType, int reserved);
    }
}
