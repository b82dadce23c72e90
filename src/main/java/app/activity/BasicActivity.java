package app.activity;

// SKELETON
public abstract class BasicActivity extends androidx.appcompat.app.AppCompatActivity { }
