/*
 * Listener for the connect event that keeps no reference and does nothing.
 */
package app.chat;

import io.socket.emitter.Emitter;

public class ConnectHandler implements Emitter.Listener {
    public ConnectHandler(SignalingClient signalingClient) {
    }

    @Override
    public void call(Object... args) {
    }
}
