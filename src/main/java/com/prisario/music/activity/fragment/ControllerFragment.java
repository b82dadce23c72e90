package com.prisario.music.activity.fragment;

// SKELETON
public class ControllerFragment extends androidx.fragment.app.Fragment { }
