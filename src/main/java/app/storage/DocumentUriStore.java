/*
 * Singleton that persists one document-tree URI string in private shared preferences. init() must
 * run before getDocumentUri or setDocumentUri, because both use the preferences and editor it
 * assigns.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppActivityTracker;

public class DocumentUriStore {
    private static DocumentUriStore instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private DocumentUriStore() {
    }

    public static synchronized DocumentUriStore getInstance() {
        DocumentUriStore store;
        synchronized (DocumentUriStore.class) {
            if (instance == null) {
                instance = new DocumentUriStore();
            }
            store = instance;
        }
        return store;
    }

    /**
     * Returns null until a URI has been saved; setDocumentUri commits synchronously, so a new
     * value is readable at once.
     */
    public String getDocumentUri() {
        return preferences.getString("key_document_uri", null);
    }

    public void init() {
        this.preferences = AppActivityTracker.getInstance().getApplication().getSharedPreferences("my_preference", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public void setDocumentUri(String uri) {
        this.editor.putString("key_document_uri", uri).commit();
    }
}
