/*
 * Keeps list state and a selection set for an edit screen. state starts as a loading ListState
 * with no items, page 0 of 0, and selectedState starts as an empty insertion-ordered set. b
 * forwards to disposable's b when one is stored.
 */
package component;

import androidx.lifecycle.r0_2;
import androidx.lifecycle.z_2;

import com.google.android.gms.internal.measurement.ib_2;

import java.util.LinkedHashSet;

/**
 * 视图模型类。
 * 为界面保存列表状态与选中集合。
 */
public class EditViewModel extends r0_2 {
    public final z_2 state;
    public final z_2 selectedState;
    public boolean loaded;
    public ib_2 disposable;

    public EditViewModel() {
        this.state = new z_2(new ListState(true, null, 0, 0, null));
        this.selectedState = new z_2(new LinkedHashSet());
    }

    @Override
    public final void b() {
        ib_2 current = disposable;
        if (current != null) {
            current.b();
        }
    }
}
