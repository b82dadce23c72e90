/*
 * The menu a presenter shows, for the program's copy of the action menu presenter's popup
 * callback: the presenter's menu field is protected.
 */
package androidx.appcompat.view.menu;

public final class MenuPresenters {
    private MenuPresenters() {
    }

    public static MenuBuilder menuOf(BaseMenuPresenter presenter) {
        return presenter.mMenu;
    }
}
