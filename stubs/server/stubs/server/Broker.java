// Stands in for the app's MQTT chat server: an ActiveMQ broker in this process on 127.0.0.1:1883, kept in
// memory.
package stubs.server;

import org.apache.activemq.broker.BrokerService;

public class Broker {
    public static final int PORT = 1883;

    private BrokerService server;

    public void start() throws Exception {
        // ActiveMQ finds its mqtt transport through the context class loader.
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        thread.setContextClassLoader(Broker.class.getClassLoader());
        try {
            server = new BrokerService();
            server.setPersistent(false);
            server.setUseJmx(false);
            server.addConnector("mqtt://127.0.0.1:" + PORT);
            server.start();
            server.waitUntilStarted();
        } finally {
            thread.setContextClassLoader(loader);
        }
    }

    public void stop() throws Exception {
        server.stop();
        server.waitUntilStopped();
    }
}
