package indexbar;

// SKELETON
public class IndexBarController { }
