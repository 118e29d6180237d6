// Stand-in for WebRTC's VideoTrack: hands every frame of its source to each added renderer.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {

    final List<VideoRenderer> renderers = new CopyOnWriteArrayList<>();

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeRenderer(VideoRenderer renderer) {
        renderers.remove(renderer);
    }

    @Override
    public void dispose() {
        renderers.clear();
        super.dispose();
    }

    /** Gives each renderer its own I420 frame of one colour (y, u, v), so consuming the planes is safe. */
    void deliverSolidFrame(int width, int height, int y, int u, int v) {
        if (!enabled || disposed) {
            return;
        }
        for (VideoRenderer renderer : renderers) {
            ByteBuffer[] planes = {plane(width * height, y), plane(width * height / 4, u), plane(width * height / 4, v)};
            renderer.callbacks.renderFrame(new VideoRenderer.I420Frame(width, height, 0,
                    new int[]{width, width / 2, width / 2}, planes));
        }
    }

    private static ByteBuffer plane(int size, int value) {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        while (buffer.hasRemaining()) {
            buffer.put((byte) value);
        }
        buffer.flip();
        return buffer;
    }
}
