package com.prisario.adv;

// SKELETON
public class NativeAdsContainer extends android.widget.FrameLayout { public NativeAdsContainer(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
