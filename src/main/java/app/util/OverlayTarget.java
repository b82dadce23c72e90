package app.util;

// SKELETON
public interface OverlayTarget { }
