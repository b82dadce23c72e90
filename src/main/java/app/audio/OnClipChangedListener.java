/*
 * Marks the screen a SoundWaveView reports clip changes to. The view casts it to the audio
 * editor and calls its update methods, so the listener needs no method of its own.
 */
package app.audio;

public interface OnClipChangedListener {
}
