/*
 * Single callback that reports video width and height as integers.
 */
package app.video;

public interface SizeListener {

    void onSizeChanged(int videoWidth, int videoHeight);
}
