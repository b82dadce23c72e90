package app.dialog2;

// SKELETON
public class MusicBottomDialog2 { }
