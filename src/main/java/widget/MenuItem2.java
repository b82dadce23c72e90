package widget;

// SKELETON
public class MenuItem2 { }
