package callback;

// SKELETON
public interface OnItemClickListener { }
