package drag;

// SKELETON
public class DragHelper { }
