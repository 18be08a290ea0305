// Stand-in for WebRTC (org.webrtc): the real library is native code for phones; this one has no camera, network or media engine.
package org.webrtc;

/**
 * No OpenGL here: the context is only a token handed from the EglBase to renderers and factories.
 */
public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        final Context context = new Context() {
        };
        return () -> context;
    }

    Context getEglBaseContext();

    /**
     * No GL context here to free.
     */
    default void release() {
    }
}
