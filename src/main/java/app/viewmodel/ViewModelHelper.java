/*
 * Gets or creates a ViewModel of the given class in the activity's ViewModelStore, using the
 * AndroidViewModelFactory for the activity's application.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prisario.music.activity.base.BaseActivity;

//noinspection ALL
public abstract class ViewModelHelper {
    public static <T extends ViewModel> T createViewModel(BaseActivity activity, Class<T> cls) {
        return new ViewModelProvider(activity.getViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(cls);
    }
}
