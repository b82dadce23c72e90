package artwork;

// SKELETON
public class ArtworkPickerDialog { }
