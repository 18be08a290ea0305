package app.callback;

public interface SignalListener {
    void onSignal(j.a.c_2 message, String string);
}
