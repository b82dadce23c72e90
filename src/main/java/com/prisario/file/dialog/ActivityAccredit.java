package com.prisario.file.dialog;

// SKELETON
public class ActivityAccredit extends androidx.appcompat.app.AppCompatActivity { }
