/*
 * A view model that holds nothing of its own: the default factory hands it out for any class.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

public class DefaultViewModel extends ViewModel {
}
