package com.prisario.appwall.display;

// SKELETON
public class GiftActivity extends androidx.appcompat.app.AppCompatActivity { }
