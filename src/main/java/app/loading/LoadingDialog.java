package app.loading;

// SKELETON
public class LoadingDialog { }
