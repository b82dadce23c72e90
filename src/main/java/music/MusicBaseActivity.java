package music;

// SKELETON
public abstract class MusicBaseActivity extends androidx.appcompat.app.AppCompatActivity { }
