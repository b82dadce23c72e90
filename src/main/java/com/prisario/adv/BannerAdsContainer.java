package com.prisario.adv;

// SKELETON
public class BannerAdsContainer extends android.widget.FrameLayout { public BannerAdsContainer(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
