package configuration;

// SKELETON
public interface OnConfigurationChangeListener { }
