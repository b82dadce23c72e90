package com.prisario.appwall;

// SKELETON
public class AppWallAnimLayout extends android.widget.FrameLayout { public AppWallAnimLayout(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
