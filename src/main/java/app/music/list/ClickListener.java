package app.music.list;

// SKELETON
public class ClickListener { }
