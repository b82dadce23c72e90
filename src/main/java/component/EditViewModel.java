/*
 * Keeps list state and a selection set for an edit screen. state starts as a loading ListState
 * with no items, page 0 of 0, and selectedState starts as an empty insertion-ordered set. When the
 * model is cleared, it forwards to disposable's b when one is stored.
 */
package component;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.internal.measurement.ib_2;

import java.util.LinkedHashSet;

/**
 * 视图模型类。
 * 为界面保存列表状态与选中集合。
 */
public class EditViewModel extends ViewModel {
    public final MutableLiveData state;
    public final MutableLiveData selectedState;
    public boolean loaded;
    public ib_2 disposable;

    public EditViewModel() {
        this.state = new MutableLiveData(new ListState(true, null, 0, 0, null));
        this.selectedState = new MutableLiveData(new LinkedHashSet());
    }

    @Override
    protected final void onCleared() {
        ib_2 current = disposable;
        if (current != null) {
            current.b();
        }
    }
}
