package app.chat;

public class DisconnectHandler implements d.d.a.b.a_2.a_3 {
    public DisconnectHandler(SignalingClient signalingClient) {
    }

    @Override
    public void a(Object... objArr) {
    }
}
