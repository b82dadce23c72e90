package screens;

// SKELETON
public abstract class BaseMediaActivity extends androidx.appcompat.app.AppCompatActivity { }
