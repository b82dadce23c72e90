/*
 * Holds touch-tracking state for the equalizer activity: down coordinates, a tracking flag, the
 * anchor (the equalizer switch) and the target views. touchSlop is read once from the system's
 * scaled touch slop for that activity.
 */
package component;

import android.view.View;
import android.view.ViewConfiguration;

import com.prisario.music.activity.ActivityEqualizer;

import java.util.ArrayList;

/**
 * 多项选择事件处理类。
 * 为均衡器界面的触摸交互保存相关状态。
 */
public final class EqualizerTouchHelper {
    public final ActivityEqualizer activity;
    public final ArrayList<View> targetViews;
    public final float touchSlop;
    
    public View anchor;
    public float downX;
    public float downY;
    public boolean tracking;

    public EqualizerTouchHelper(ActivityEqualizer activity) {
        this.activity = activity;
        this.targetViews = new ArrayList<>();
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }
}
