package widget;

// SKELETON
public abstract class BasePopupMenu { }
