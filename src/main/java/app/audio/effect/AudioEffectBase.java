/*
 * Lifecycle template for one native audio effect: subclasses report whether their native object
 * exists and build or free it, and this class decides when that happens. The wanted state is kept
 * in enabled and sessionId, and isActive combines the two. updateEffect then creates or releases
 * the object so that it exists exactly when the effect is active. setEnable and setSessionId act
 * only on a real change, and a session change frees the old object before the new id is stored, so
 * the object is never rebuilt on the old session.
 */
package app.audio.effect;

import android.util.Log;

import util.Logger;

public abstract class AudioEffectBase {
    protected int sessionId = 0;
    protected boolean enabled;

    protected void updateEffect(){
        if(isActive()) {
            if (!isCreated()) {
                if (Logger.debugEnabled) {
                    Log.e("AudioEffect", getClass().getSimpleName()+" openEffect---->");
                }
                createEffect();
            }
        } else if (isCreated()){
            if (Logger.debugEnabled) {
                Log.e("AudioEffect", getClass().getSimpleName()+" closeEffect---->");
            }
            releaseEffect();
        }
    }

    protected abstract boolean isCreated();

    protected abstract void createEffect();

    protected abstract void releaseEffect();

    /**
     * Session 0 counts as no session here; subclasses narrow or replace this test.
     */
    protected boolean isActive(){
        return enabled && sessionId!=0;
    }

    /**
     * Frees the native object but keeps enabled and sessionId, so a later updateEffect or reopen
     * can rebuild it.
     */
    public void release(){
        if (Logger.debugEnabled) {
            Log.e("AudioEffect", getClass().getSimpleName()+" release---->");
        }
        if(isCreated()) {
            releaseEffect();
        }
    }

    /**
     * Forces a fresh native object on the current session, or leaves the effect closed when it is
     * inactive.
     */
    public void reopen(){
        if (Logger.debugEnabled) {
            Log.e("AudioEffect", getClass().getSimpleName()+" reopen---->");
        }
        if(isCreated()){
            releaseEffect();
        }
        if(isActive()) {
            createEffect();
        }
    }

    public final void setEnable(boolean enable) {
        if (Logger.debugEnabled) {
            Log.e("AudioEffect", getClass().getSimpleName()+" setEnable :" + enable);
        }
        if (this.enabled != enable) {
            this.enabled = enable;
            updateEffect();
        }
    }

    public void setSessionId(int value) {
        if(sessionId != value) {
            if(isCreated()) {
                if (Logger.debugEnabled) {
                    Log.e("AudioEffect", getClass().getSimpleName()+" setSessionId closeEffect---->");
                }
                releaseEffect();
            }
            this.sessionId = value;
            if(isActive()){
                if (Logger.debugEnabled) {
                    Log.e("AudioEffect", getClass().getSimpleName()+" setSessionId openEffect---->");
                }
                createEffect();
            }
        }
    }
}
