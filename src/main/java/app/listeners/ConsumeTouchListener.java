package app.listeners;

// SKELETON
public class ConsumeTouchListener { }
