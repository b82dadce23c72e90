/*
 * Returns the list element that equals the given gift by GiftEntity.equals, so the caller gets the
 * list's own instance, or null when none does.
 */
package zalnovik;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class SameZalnoVik implements GiftPicker {

    private GiftEntity target;


    public SameZalnoVik(GiftEntity entity) {
        this.target = entity;
    }


    @Override
    public GiftEntity filter(List list) {
        for (GiftEntity entity : (List<GiftEntity>) list) {
            if (entity.equals(this.target)) {
                return entity;
            }
        }
        return null;
    }
}
