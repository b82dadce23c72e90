/*
 * Scans gifts in order for one whose name equals the stored string, then flags that gift and
 * returns it.
 */
package zalnovik;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class NameFilter implements GiftPicker {

    private String name;


    public NameFilter(String name) {
        this.name = name;
    }


    @Override
    public GiftEntity filter(List list) {
        if (this.name != null) {
            // The scan stops at the first gift that matches by name or by key, so a key match
            // earlier in the list hides a later name match. A null name returns null without
            // flagging anything.
            for (GiftEntity entity : (List<GiftEntity>) list) {
                if (this.name.equals(entity.getName())) {
                    entity.setMatchedByName(true);
                    return entity;
                } else if (this.name.equals(entity.getKey())) {
                    // Only flagged; a key match is not returned.
                    entity.setMatchedByKey(true);
                    return null;
                }
            }
            return null;
        }
        return null;
    }
}
