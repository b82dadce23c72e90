/*
 * Carries a numeric playback error code and whether the failed request may be retried. create
 * fills in both values in one call, and listeners receive the object through onError.
 */
package app.audio;

public class PlaybackError {

    private int errorCode;
    private boolean retryable;

    public static PlaybackError create(boolean retryable, int errorCode) {
        PlaybackError error = new PlaybackError();
        error.setRetryable(retryable);
        error.setErrorCode(errorCode);
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }
}
