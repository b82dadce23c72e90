/*
 * Stand-in for an internal runnable of the Google Mobile Ads SDK that R8 merged under this name;
 * kind 8 carries the loader that made it (owner), the request and the callback. It runs nothing,
 * since no ad loads here.
 */
package media;

public final class SubtitleTrack implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object request;
    public final Object callback;

    public SubtitleTrack(int kind, Object owner, Object request, Object callback) {
        this.kind = kind;
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
