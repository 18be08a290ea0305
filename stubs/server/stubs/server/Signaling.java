// Stands in for the app's Socket.IO signaling server: knows each socket by its handshake userid and token
// (name) and forwards each call event to the socket whose userid is the payload's opuid.
package stubs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.idik.lib.cipher.so.CipherClient;

public class Signaling {
    public static final int PORT = 9092;
    public static final String URL = "http://127.0.0.1:" + PORT;

    // The connected sockets by their userid.
    public final Map<String, SocketIOClient> clients = new ConcurrentHashMap<>();

    private final ObjectMapper mapper = new ObjectMapper();
    private SocketIOServer server;

    public void start() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(PORT);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        server.addConnectListener(client -> clients.put(client.getHandshakeData().getSingleUrlParam("userid"), client));
        server.addDisconnectListener(client -> clients.remove(client.getHandshakeData().getSingleUrlParam("userid"), client));
        for (String event : List.of(CipherClient.nc(), CipherClient.rfc(), CipherClient.ofr(), CipherClient.ans(),
                CipherClient.cdate(), CipherClient.rjc())) {
            server.addEventListener(event, Object.class, (client, data, ack) -> forward(client, event, data));
        }
        server.start();
    }

    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private void forward(SocketIOClient sender, String event, Object data) throws Exception {
        Map<String, Object> payload = data instanceof String ? mapper.readValue((String) data, Map.class) : (Map<String, Object>) data;
        SocketIOClient receiver = clients.get(String.valueOf(payload.get(CipherClient.opuid())));
        payload.put(CipherClient.opuid(), Integer.valueOf(sender.getHandshakeData().getSingleUrlParam("userid")));
        if (event.equals(CipherClient.nc())) {
            payload.put(CipherClient.onam(), sender.getHandshakeData().getSingleUrlParam("token"));
        }
        if (receiver != null) {
            receiver.sendEvent(event, payload);
        }
    }
}
