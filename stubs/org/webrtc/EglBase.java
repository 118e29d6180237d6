// Stand-in for WebRTC's EglBase: the shared GL context renderers and decoders use; a token here, no EGL.
package org.webrtc;

public class EglBase {

    /** The context handed to renderers and the factory. */
    public interface Context {
    }

    private Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        context = null;
    }
}
