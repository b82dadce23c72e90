package index;

// SKELETON
public class IndexBarController { }
