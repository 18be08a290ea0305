package app.chat;

public class ConnectHandler implements d.d.a.b.a_2.a_3 {
    public ConnectHandler(SignalingClient signalingClient) {
    }

    @Override
    public void a(Object... objArr) {
    }
}
