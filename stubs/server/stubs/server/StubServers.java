// Stands in for the servers the app talks to, all on this machine: the backend HTTP server on
// 127.0.0.1:80, the Socket.IO signaling server on 127.0.0.1:9092 and the MQTT broker on 127.0.0.1:1883.
// The app reaches them through the CipherCore stand-in's settings (stubs/lib/cipher.properties).
package stubs.server;

public class StubServers {
    public static Backend backend;
    public static Signaling signaling;
    public static Broker broker;

    public static synchronized void start() throws Exception {
        if (backend != null) {
            return;
        }
        broker = new Broker();
        broker.start();
        signaling = new Signaling();
        signaling.start();
        backend = new Backend();
        backend.start();
    }

    public static synchronized void stop() throws Exception {
        if (backend == null) {
            return;
        }
        backend.stop();
        signaling.stop();
        broker.stop();
        backend = null;
        signaling = null;
        broker = null;
    }
}
