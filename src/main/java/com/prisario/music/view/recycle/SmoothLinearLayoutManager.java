package com.prisario.music.view.recycle;

// SKELETON
public class SmoothLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager { public SmoothLinearLayoutManager(android.content.Context c){super(c);} }
