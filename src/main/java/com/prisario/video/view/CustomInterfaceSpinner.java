package com.prisario.video.view;

// SKELETON
public class CustomInterfaceSpinner extends android.widget.FrameLayout { public CustomInterfaceSpinner(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
