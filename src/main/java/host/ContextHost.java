package host;

// SKELETON
public abstract class ContextHost extends androidx.appcompat.app.AppCompatActivity { }
