/*
 * Listener of a WheelView in the older sleep-timer dialogs: a drag or fling starting, the offset
 * of the wheel while it moves, the item in the middle changing while it moves (with a vibrate
 * tick), and the item the wheel has come to rest on.
 */
package wheel;

import com.prisario.music.view.wheelview.WheelView;

public interface WheelChangedListener {
    void onWheelScrollStarted(WheelView wheel);

    void onWheelScrolled(WheelView wheel, int offset);

    void onWheelValueChanging(WheelView wheel, int index);

    void onWheelValueChanged(WheelView wheel, int index);

    void vibrate();
}
