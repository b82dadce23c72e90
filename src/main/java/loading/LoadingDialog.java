package loading;

// SKELETON
public class LoadingDialog { }
