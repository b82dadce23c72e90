/*
 * Selects from a list of gifts, returning either one gift or a list.
 */
package zalnovik;

import java.util.List;

public interface GiftPicker {

    Object filter(List list);
}
