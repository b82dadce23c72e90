/*
 * A small value holder in three roles. The shared instance from getInstance keeps the equalizer
 * band mode and the platform effect settings made for it. A play state tells where video goes:
 * state 0 nowhere (default), 1 the player screen's surface, 2 the floating window, 3 audio only;
 * surface is the target, if any. A load result carries status (1 loaded, 0 failed) and data.
 */
package app.platform;

import app.mediautil.MediaUtils;

public final class Clock {
    private static volatile Clock instance;

    public int mode;
    public Object settings;

    public int state;
    public int flags;
    public Object surface;

    public int kind;
    public int status;
    public Object data;

    public Clock(int state, int flags, Object surface) {
        this.state = state;
        this.flags = flags;
        this.surface = surface;
    }

    public Clock(int kind, boolean loaded) {
        this.kind = kind;
        this.status = loaded ? 1 : 0;
    }

    /**
     * Starts in band mode 0 with that mode's platform settings.
     */
    public static Clock getInstance() {
        if (instance == null) {
            synchronized (Clock.class) {
                if (instance == null) {
                    Clock clock = new Clock(0, 0, null);
                    clock.mode = 0;
                    clock.settings = MediaUtils.createPlatformAdapter(0);
                    instance = clock;
                }
            }
        }
        return instance;
    }

    public static Clock createDefault() {
        return new Clock(0, 8, null);
    }

    public static Clock withSurface(Object surface) {
        return new Clock(1, 8, surface);
    }
}
