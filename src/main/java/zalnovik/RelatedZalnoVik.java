/*
 * Builds a new list of gifts ranked at or after a reference gift that are still candidates: not
 * installed, not excluded and having a key. A null reference yields an empty list.
 */
package zalnovik;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

public class RelatedZalnoVik implements GiftPicker {

    private GiftEntity reference;

    private boolean includeSameOrder;


    public RelatedZalnoVik(GiftEntity entity, boolean includeSameOrder) {
        this.reference = entity;
        this.includeSameOrder = includeSameOrder;
    }


    @Override
    public List filter(List list) {
        ArrayList arrayList = new ArrayList();
        GiftEntity entity = this.reference;
        if (entity != null) {
            boolean includeSameOrder = this.includeSameOrder;
            int order = entity.getOrder();
            // Without includeSameOrder the lower bound moves up by one. For example, a reference
            // order of -3 admits orders -2 to 0, or -3 to 0 with the flag set; orders above 0 are
            // never taken.
            if (!includeSameOrder) {
                order++;
            }
            for (GiftEntity gift : (List<GiftEntity>) list) {
                if (!gift.isInstalled() && gift.getOrder() >= order && gift.getOrder() <= 0 && gift.getKey() != null && !gift.isExcluded()) {
                    arrayList.add(gift);
                }
            }
        }
        return arrayList;
    }
}
