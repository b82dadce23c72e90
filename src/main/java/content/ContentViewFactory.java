package content;

// SKELETON
public interface ContentViewFactory { }
