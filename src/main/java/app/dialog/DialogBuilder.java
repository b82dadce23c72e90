package app.dialog;

// SKELETON
public class DialogBuilder { }
