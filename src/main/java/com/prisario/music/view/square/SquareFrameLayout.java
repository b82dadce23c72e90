package com.prisario.music.view.square;

// SKELETON
public class SquareFrameLayout extends android.widget.FrameLayout { public SquareFrameLayout(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
