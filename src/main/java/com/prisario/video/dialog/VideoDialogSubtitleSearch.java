package com.prisario.video.dialog;

// SKELETON
public class VideoDialogSubtitleSearch extends com.prisario.video.activity.base.VideoBaseDialog { }
