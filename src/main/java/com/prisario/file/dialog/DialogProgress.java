package com.prisario.file.dialog;

// SKELETON
public class DialogProgress extends androidx.appcompat.app.AppCompatActivity { }
