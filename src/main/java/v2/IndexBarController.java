package v2;

// SKELETON
public class IndexBarController { }
