package com.prisario.music.view;

// SKELETON
public class ColorSelectView extends android.view.View { public ColorSelectView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
