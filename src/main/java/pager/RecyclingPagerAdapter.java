/*
 * Pager adapter that moves page holders between two lists so page views are reused instead of
 * rebuilt. destroyItem detaches a holder's view and parks the holder in recycled. instantiateItem
 * takes the oldest parked holder or calls createItem, lets prepareItem bind it, clears stale pager
 * layout fields and attaches the view again. Subclasses supply createItem, prepareItem and
 * isViewFor.
 */
package pager;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

import com.prisario.music.view.viewpager.LoopViewPager;
import com.prisario.music.view.viewpager.ViewPager;

/**
 * 可复用item视图的分页适配器
 */
public abstract class RecyclingPagerAdapter extends BasePagerAdapter {
    public final LinkedList<RecycleHolder> recycled = new LinkedList<>();   //快速回收
    public final LinkedList<RecycleHolder> inUse = new LinkedList<>();

    public RecyclingPagerAdapter() {
    }

    public abstract RecycleHolder createItem();

    public abstract void prepareItem(RecycleHolder item);

    /**
     * 判断是否是此holder的view
     */
    public abstract boolean isViewFor(RecycleHolder item);

    @Override
    public final void destroyItem(ViewGroup container, Object item) {
        RecycleHolder holder = (RecycleHolder) item;
        // The view is detached before the holder is parked, so a holder later taken from recycled
        // has no parent and addView in instantiateItem can attach it again.
        container.removeView(holder.view);
        inUse.remove(holder);
        recycled.add(holder);
    }

    @Override
    public final RecycleHolder instantiateItem(ViewGroup container, int position) {
        RecycleHolder holder;//在底层此RecycleHolder就对应着一个pageItem
        if (!recycled.isEmpty()) {//如果回收队列不为空，则优先使用回收队列数据
            // remove(0) takes the oldest parked holder, so holders are reused in the order they
            // were destroyed.
            holder = recycled.remove(0);
        } else {
            holder = createItem();
        }
        // Position is set before prepareItem so the subclass binds the data for the new page, not
        // the one the holder showed last.
        holder.position = position;
        View view = holder.view;
        prepareItem(holder);
        // The tag lets the page view lead back to its holder.
        view.setTag(holder);

        // A reused view still carries the fields the pager set on its last attachment; clearing
        // isDecor, widthFactor, position and the rest keeps them from carrying over to the new
        // page.
        if (view.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof LoopViewPager.LayoutParams) {
                LoopViewPager.LayoutParams mapeLayoutParams = (LoopViewPager.LayoutParams) lp;
                mapeLayoutParams.isDecor = false;
                mapeLayoutParams.gravity = 0;
                mapeLayoutParams.widthFactor = 0.0F;
                mapeLayoutParams.needsMeasure = false;
                mapeLayoutParams.position = 0;
                mapeLayoutParams.childIndex = 0;
            } else if (lp instanceof ViewPager.LayoutParams) {
                ViewPager.LayoutParams fvLayoutParams = (ViewPager.LayoutParams) lp;
                fvLayoutParams.isDecor = false;
                fvLayoutParams.gravity = 0;
                fvLayoutParams.widthFactor = 0.0F;
                fvLayoutParams.needsMeasure = false;
                fvLayoutParams.position = 0;
                fvLayoutParams.childIndex = 0;
            }
        }
        container.addView(view);
        inUse.add(holder);
        return holder;
    }

}
