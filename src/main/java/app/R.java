package app;

// SKELETON
public final class R { }
