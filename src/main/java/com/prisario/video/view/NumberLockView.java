package com.prisario.video.view;

// SKELETON
public class NumberLockView extends android.view.View { public NumberLockView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
