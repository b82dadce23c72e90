/*
 * What a menu model tells its owner: an item was selected, or the menu changed. It is appcompat's
 * MenuBuilder.Callback under the name the program's menu roles implement, so an implementer can be
 * handed to MenuBuilder.setCallback.
 */
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuModelCallback extends MenuBuilder.Callback {
}
