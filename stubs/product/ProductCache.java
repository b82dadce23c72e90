/*
 * Stand-in for the backend registry provider of the Firebase transport runtime (datatransport)
 * that R8 moved into this package: made from the context holder and a factory; it provides no
 * backend, so nothing is sent.
 */
package product;

import app.inject.CachedProvider;

public final class ProductCache implements CachedProvider {
    public ProductCache(Object contextHolder, Object factory) {
    }

    @Override
    public Object get() {
        return null;
    }
}
