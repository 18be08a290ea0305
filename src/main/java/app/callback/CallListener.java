package app.callback;

public interface CallListener {
}
