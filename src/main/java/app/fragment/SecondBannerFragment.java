package app.fragment;

// SKELETON
public class SecondBannerFragment extends androidx.fragment.app.Fragment { }
