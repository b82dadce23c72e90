package com.prisario.music.view.panel;

// SKELETON
public class SlidingBannerLayout extends android.view.ViewGroup { public SlidingBannerLayout(android.content.Context c, android.util.AttributeSet a){super(c,a);} protected void onLayout(boolean b,int l,int t,int r,int bo){} }
