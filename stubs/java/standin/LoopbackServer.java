// Part of the stand-ins: a plain socket server on a free loopback port that serves each accepted
// connection on its own daemon thread (the push stand-ins' servers).
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class LoopbackServer {

    /** Serves one accepted connection, on that connection's thread. */
    public interface Handler {
        void serve(Socket s);
    }

    private LoopbackServer() {
    }

    /** Binds and starts accepting; closing the returned socket ends the accepting. */
    public static ServerSocket start(final String name, final Handler handler) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(PlatformStandIn.HOST, 0));
        daemon(name + " accept", new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    final Socket s;
                    try {
                        s = server.accept();
                    } catch (IOException e) {
                        return;
                    }
                    daemon(name + " session", new Runnable() {
                        public void run() {
                            handler.serve(s);
                        }
                    });
                }
            }
        });
        return server;
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
