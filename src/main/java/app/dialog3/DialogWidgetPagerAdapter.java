/*
 * Backs a ViewPager with one ImageView per ResourceEntry in list, each inflated through the widget
 * dialog's inflater. The page view itself serves as the key object, so destroyItem removes that
 * view and isViewFromObject compares by identity. Callers fill list, and getCount simply follows
 * its size, so the pager must be told of changes after list is edited.
 */
package app.dialog3;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import audio.mp3.music.player.R;

import com.prisario.music.dialog.DialogWidget;

import java.util.ArrayList;

import android.view.ViewGroup;

public final class DialogWidgetPagerAdapter extends PagerAdapter {
    public final DialogWidget dialogWidget;
    /**
     * Filled from outside; the index of an entry here is the page number.
     */
    public final ArrayList<ResourceEntry> list = new ArrayList<>();

    public DialogWidgetPagerAdapter(DialogWidget dialogWidget) {
        this.dialogWidget = dialogWidget;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewPager, int position) {
        // A position outside list throws, so page indices must stay below list.size().
        ResourceEntry resourceEntry = this.list.get(position);
        DialogWidget dialogWidget = this.dialogWidget;
        // attachToRoot is false because the next lines set the image and add the view to the pager
        // explicitly.
        ImageView imageView = (ImageView) dialogWidget.getLayoutInflater().inflate(R.layout.dialog_widget_item, viewPager, false);
        imageView.setImageResource(resourceEntry.imageResId);
        viewPager.addView(imageView);
        return imageView;
    }

    @Override
    public final void destroyItem(ViewGroup viewPager, int position, Object obj) {
        viewPager.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.list.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
