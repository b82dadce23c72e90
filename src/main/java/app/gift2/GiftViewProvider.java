/*
 * Supplies a gift view for a given orientation.
 */
package app.gift2;

import android.view.View;

public interface GiftViewProvider
{
    View getView(boolean horizontal);
}
