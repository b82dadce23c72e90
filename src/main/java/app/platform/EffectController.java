/*
 * Base for one platform audio effect. Subclasses report whether their effect object exists and
 * create or release it, and this class decides when from enabled and sessionId: refresh matches
 * the object to isActive, and restart rebuilds it.
 */
package app.platform;

public abstract class EffectController {
    public boolean enabled;
    public int sessionId;

    public EffectController() {
        super();
        sessionId = 0;
    }

    public final void refresh() {
        if (isActive()) {
            if (!isCreated()) {
                create();
            }
        } else if (isCreated()) {
            release();
        }
    }

    public boolean isActive() {
        // Session 0 counts as inactive, so setEnabled(true) before a session id is set creates
        // nothing.
        return enabled && sessionId != 0;
    }

    public abstract boolean isCreated();

    public abstract void create();

    public abstract void release();

    public final void releaseIfPresent() {
        if (isCreated()) {
            release();
        }
    }

    public final void restart() {
        if (isCreated()) {
            release();
        }
        if (isActive()) {
            create();
        }
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            refresh();
        }
    }

    /**
     * An effect object is bound to one session when it is constructed, so a new id releases it
     * first and then creates a new one on that session; an equal id leaves it untouched.
     */
    public void setSessionId(int sessionId) {
        if (this.sessionId != sessionId) {
            if (isCreated()) {
                release();
            }
            this.sessionId = sessionId;
            if (isActive()) {
                create();
            }
        }
    }
}
