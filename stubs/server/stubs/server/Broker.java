// Stands in for the app's MQTT chat server: a Moquette broker in this process on 127.0.0.1:1883, kept in
// memory, anonymous clients allowed.
package stubs.server;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.util.Properties;

public class Broker {
    public static final int PORT = 1883;

    private final Server server = new Server();

    public void start() throws IOException {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(PORT));
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        properties.setProperty("netty.so_reuseaddr", "true");
        server.startServer(new MemoryConfig(properties));
    }

    public void stop() {
        server.stopServer();
    }
}
