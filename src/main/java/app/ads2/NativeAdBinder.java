package app.ads2;

// SKELETON
public interface NativeAdBinder { }
