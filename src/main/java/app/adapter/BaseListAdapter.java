package app.adapter;

// SKELETON
public abstract class BaseListAdapter { }
