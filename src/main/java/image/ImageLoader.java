package image;

// SKELETON
public class ImageLoader { }
