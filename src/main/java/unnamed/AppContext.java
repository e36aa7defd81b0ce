package unnamed;

import android.content.Context;

/**
 * Names the install records' store: a key's name is the key itself, and resolveName prefixes the
 * app's package so the store is the app's own.
 */
public class AppContext {
    public Context context;

    public AppContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the key unchanged.
     */
    public String getString(String key) {
        return key;
    }

    public String resolveName(String name) {
        // For example, the name "records" in package a.b gives "a.b.records".
        return context.getPackageName() + "." + name;
    }
}
