package hc;

// SKELETON
public interface OnConfigurationChangeListener { }
