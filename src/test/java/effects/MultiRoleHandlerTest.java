/*
 * Checks that building a MultiRoleHandler for a FragmentManager leaves no strong reference to that
 * manager, so the manager can be garbage collected once the test lets go of it.
 */
package effects;

import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fragment-event dispatcher kept for each FragmentManager. */
@RunWith(RobolectricTestRunner.class)
public class MultiRoleHandlerTest {

    @Test
    public void dispatcherLetsItsManagerBeCollected() {
        WeakReference<FragmentManager> manager = register();
        for (int i = 0; i < 20 && manager.get() != null; i++) {
            System.gc();
        }
        assertNull(manager.get());
    }

    /**
     * Only a weak reference leaves this method, and the handler is dropped as soon as it is built.
     */
    private static WeakReference<FragmentManager> register() {
        FragmentManager manager = new FragmentManager() {};
        new MultiRoleHandler(manager);
        return new WeakReference<>(manager);
    }
}
