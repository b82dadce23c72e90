package com.prisario.music.activity.fragment;

// SKELETON
public class FragmentMusic extends com.prisario.music.activity.base.BaseFragment { }
