package base;

// SKELETON
public class TouchBlocker implements android.view.View.OnTouchListener { public boolean onTouch(android.view.View v, android.view.MotionEvent e){return true;} }
