/*
 * Compares each gift's installed flag with the device, updates the flags that differ and returns
 * only the gifts that changed. When no application is tracked, the list comes back empty and no
 * flags change.
 */
package zalnovik;

import android.app.Application;

import com.prisario.appwall.GiftEntity;
import com.lb.library.AppActivityTracker;

import app.util4.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class InstalledFilter implements GiftPicker {


    @Override
    public List filter(List list) {
        ArrayList arrayList = new ArrayList();
        Application application = AppActivityTracker.getInstance().getApplication();
        if (application != null) {
            for (GiftEntity gift : (List<GiftEntity>) list) {
                boolean installed = AppUtils.isPackageInstalled(application, gift.getPackageName());
                if (gift.isInstalled() != installed) {
                    gift.setInstalled(installed);
                    arrayList.add(gift);
                }
            }
        }
        return arrayList;
    }
}
