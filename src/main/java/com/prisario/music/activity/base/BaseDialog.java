package com.prisario.music.activity.base;

// SKELETON
public abstract class BaseDialog extends ui.dialog.BottomSheetFragment<com.prisario.music.activity.base.BMusicActivity> { }
