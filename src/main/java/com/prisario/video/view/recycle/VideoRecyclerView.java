package com.prisario.video.view.recycle;

// SKELETON
public class VideoRecyclerView extends androidx.recyclerview.widget.RecyclerView { public VideoRecyclerView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
