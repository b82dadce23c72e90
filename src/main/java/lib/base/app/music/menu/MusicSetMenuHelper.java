package lib.base.app.music.menu;

// SKELETON
public class MusicSetMenuHelper { }
