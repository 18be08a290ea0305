package app.handlers;

/**
 * Shared stateless error listener; every error is dropped without logging.
 */
public final class IgnoreErrorListener implements d.a.b.q.a_2 {
    public static final IgnoreErrorListener INSTANCE = new IgnoreErrorListener();

    private IgnoreErrorListener() {
    }

    @Override
    public final void a(d.a.b.u volleyError) {
    }
}
