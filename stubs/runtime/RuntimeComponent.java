/*
 * Stand-in for the object graph of the Firebase transport runtime (datatransport) that R8 moved
 * into this package: the providers AppStore.buildGraph wires together. Nothing is sent.
 */
package runtime;

import app.callbacks.SettingsDelegate;
import app.inject.SingletonHolder;
import app.provider.ValueProvider;

public class RuntimeComponent {
    public ValueProvider rootProvider;
    public SingletonHolder contextHolder;
    public ValueProvider contextBoundProvider;
    public SettingsDelegate settingsDelegate;
    public ValueProvider storeProvider;
    public ValueProvider runtimeProvider;
}
