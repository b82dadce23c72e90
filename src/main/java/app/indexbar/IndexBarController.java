package app.indexbar;

// SKELETON
public class IndexBarController { }
