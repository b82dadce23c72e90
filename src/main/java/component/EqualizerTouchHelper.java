/*
 * Holds touch-tracking state for the equalizer activity: down coordinates, a dragging flag, the
 * current SelectBox and an item list. touchSlop is read once from the system's scaled touch slop
 * for that activity.
 */
package component;

import android.view.ViewConfiguration;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.view.SelectBox;

import java.util.ArrayList;

/**
 * 多项选择事件处理类。
 * 为均衡器界面的触摸交互保存相关状态。
 */
public final class EqualizerTouchHelper {
    public final ActivityEqualizer activity;
    public final ArrayList items;
    public final float touchSlop;
    
    public SelectBox selectBox;
    public float downX;
    public float downY;
    public boolean isDragging;

    public EqualizerTouchHelper(ActivityEqualizer activity) {
        this.activity = activity;
        this.items = new ArrayList();
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }
}
