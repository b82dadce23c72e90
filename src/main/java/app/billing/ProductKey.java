/*
 * Value object naming a product by type, id, sku and category. Equality and hashing use only type
 * and id, so keys that differ only in sku or category collide in maps and sets. Both type and id
 * must be non-null, or equals and hashCode throw.
 */
package app.billing;

public final class ProductKey {
    public final String category;
    public final String type;
    public final String id;
    public final String sku;

    public ProductKey(String type, String id, String sku, String category) {
        this.type = type;
        this.id = id;
        this.sku = sku;
        this.category = category;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o != null) {
                Class cls = o.getClass();
                // The exact-class check means only another ProductKey can be equal.
                if (ProductKey.class == cls) {
                    ProductKey other = (ProductKey) o;
                    if (this.type.equals(other.type) && this.id.equals(other.id)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Same fields as equals: for example, type "a" and id "b" give 31 × "a".hashCode() +
        // "b".hashCode().
        int result = this.type.hashCode() * 31;
        return this.id.hashCode() + result;
    }
}
