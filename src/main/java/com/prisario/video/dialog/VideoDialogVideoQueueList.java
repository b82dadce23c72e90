package com.prisario.video.dialog;

// SKELETON
public class VideoDialogVideoQueueList extends com.prisario.video.activity.base.VideoBaseDialog { }
