package popup;

// SKELETON
public class PopupManager { }
