package com.prisario.music.view;

// SKELETON
public class SpacingItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration { }
