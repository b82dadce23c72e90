package viewcompat;

// SKELETON
public class InsetsHelper { }
