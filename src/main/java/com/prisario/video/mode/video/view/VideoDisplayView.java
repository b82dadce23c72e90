package com.prisario.video.mode.video.view;

// SKELETON
public class VideoDisplayView extends android.widget.FrameLayout { public VideoDisplayView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
