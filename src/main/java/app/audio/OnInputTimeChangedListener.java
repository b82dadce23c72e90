package app.audio;

// SKELETON
public interface OnInputTimeChangedListener { }
