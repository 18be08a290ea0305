/*
 * Listener for the disconnect event that keeps no reference and does nothing.
 */
package app.chat;

import io.socket.emitter.Emitter;

public class DisconnectHandler implements Emitter.Listener {
    public DisconnectHandler(SignalingClient signalingClient) {
    }

    @Override
    public void call(Object... args) {
    }
}
