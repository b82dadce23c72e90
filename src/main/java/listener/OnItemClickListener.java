package listener;

// SKELETON
public interface OnItemClickListener { }
