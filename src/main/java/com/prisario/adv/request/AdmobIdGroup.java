package com.prisario.adv.request;

// SKELETON
public class AdmobIdGroup { }
