package com.prisario.music.model.player.module;

// SKELETON
public class HeadsetPlugController { }
