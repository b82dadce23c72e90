package compat;

// SKELETON
public class KeyguardHelper { }
