package com.prisario.music.view;

// SKELETON
public class CustomSpinner extends android.widget.FrameLayout { public CustomSpinner(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
