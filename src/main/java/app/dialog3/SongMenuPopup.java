package app.dialog3;

// SKELETON
public class SongMenuPopup { }
