package hf;

// SKELETON
public class ArtworkPickerDialog { }
