/*
 * Lazily created singleton over the private video_preference SharedPreferences file, with typed
 * getters and setters for lock passwords, a security question and answer, the lock mode and type,
 * and list view types. Every setter uses apply(), which updates the in-memory values at once and
 * writes to disk in the background. So a getter called right after a setter already sees the new
 * value. The file is opened through the application held by AppActivityTracker, so the first
 * getInstance call needs that application to be available.
 */
package app.video.files;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppActivityTracker;

public class VideoPreferences {
    /**
     * volatile makes the double-checked locking in getInstance work, so no thread sees a partly
     * constructed instance.
     */
    private static volatile VideoPreferences instance = null;

    private SharedPreferences prefs;

    private VideoPreferences() {
        prefs = AppActivityTracker.getInstance().getApplication().getSharedPreferences("video_preference", Context.MODE_PRIVATE);
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from each building an instance.
     */
    public static VideoPreferences getInstance() {
        if (instance == null) {
            synchronized (VideoPreferences.class) {
                if (instance == null) {
                    instance = new VideoPreferences();
                }
            }
        }
        return instance;
    }

    public int getSafeLockMode() {
        return prefs.getInt("key_safe_lock_mode", 0);
    }

    public String getSafeNumberPassword() {
        // Returns null when never set; hasSafeLockPassword treats null and empty alike.
        return prefs.getString("key_safe_number_password", null);
    }

    public String getSafePatternPassword() {
        return prefs.getString("key_safe_pattern_password", null);
    }

    public String getSecurityAnswer() {
        return prefs.getString("key_security_answer", null);
    }

    public String getSecurityQuestion() {
        // Defaults to an empty string, while the answer defaults to null. hasSecurityQuestion
        // tests both with isEmpty, so either default reads as unset.
        return prefs.getString("key_security_question", "");
    }

    public int getSubVideoViewType() {
        return prefs.getInt("key_sub_video_view_type", 1);
    }

    public int getVideoViewType() {
        // Returns 7 when unset; the setter stores any int without a range check.
        return prefs.getInt("key_video_view_type", 7);
    }

    public boolean isSafeLockTypeEnabled() {
        // Returns true when never set.
        return prefs.getBoolean("key_safe_lock_type", true);
    }

    public void setSafeLockMode(int mode) {
        prefs.edit().putInt("key_safe_lock_mode", mode).apply();
    }

    public void setSafeNumberPassword(String password) {
        prefs.edit().putString("key_safe_number_password", password).apply();
    }

    public void setSafePatternPassword(String password) {
        prefs.edit().putString("key_safe_pattern_password", password).apply();
    }

    public void setSafeLockType(boolean flag) {
        prefs.edit().putBoolean("key_safe_lock_type", flag).apply();
    }

    public void setSecurityAnswer(String answer) {
        prefs.edit().putString("key_security_answer", answer).apply();
    }

    public void setSecurityQuestion(String question) {
        prefs.edit().putString("key_security_question", question).apply();
    }

    public void setSubVideoViewType(int type) {
        prefs.edit().putInt("key_sub_video_view_type", type).apply();
    }

    public void setVideoViewType(int type) {
        prefs.edit().putInt("key_video_view_type", type).apply();
    }

}
