package app.index;

// SKELETON
public class IndexBarController { }
