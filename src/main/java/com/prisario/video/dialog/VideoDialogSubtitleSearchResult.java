package com.prisario.video.dialog;

// SKELETON
public class VideoDialogSubtitleSearchResult extends com.prisario.video.activity.base.VideoBaseDialog { }
