/*
 * Tells the gifts that lie outside one category: test is true for a gift whose category is
 * another one, so a selector that removes what the filter accepts keeps only that category.
 */
package filters;

import app.core2.Predicate;
import app.db.GiftEntity;

public final class CategoryFilter implements Predicate {
    public final String category;

    public CategoryFilter(String category) {
        this.category = category;
    }

    @Override
    public boolean test(Object value) {
        return !category.equals(((GiftEntity) value).category);
    }
}
