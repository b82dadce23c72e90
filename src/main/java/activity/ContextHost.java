package activity;

// SKELETON
public abstract class ContextHost extends androidx.appcompat.app.AppCompatActivity { }
