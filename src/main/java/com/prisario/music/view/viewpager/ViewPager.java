package com.prisario.music.view.viewpager;

// SKELETON
public class ViewPager extends android.view.ViewGroup { public ViewPager(android.content.Context c){super(c);} public ViewPager(android.content.Context c, android.util.AttributeSet a){super(c,a);} protected void onLayout(boolean b,int l,int t,int r,int bo){} }
