package com.prisario.base.activity;

// SKELETON
public abstract class BActivity extends androidx.appcompat.app.AppCompatActivity { }
