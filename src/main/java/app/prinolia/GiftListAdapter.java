/*
 * List adapter that shows gifts as rows with an icon, a title and a badge, and reuses rows through
 * a ViewHolder kept in each row's tag. The badge image and visibility come from the two flags
 * GiftFilters returns. A tap hides the badge and passes the gift to AppWallManager.openGift. The
 * list is replaced only through setGifts.
 */
package app.prinolia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.GiftEntity;

import com.lb.library.CollectionUtils;

import app.gift.GiftFilters;
import app.wall.image.BitmapLoader;

import app.wall2.AppWallManager;

import res.Drawables;
import res.Ids;
import res.Layouts;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Kept as passed; each element must be a GiftEntity, or getItem fails its cast.
     */
    private List gifts;

    public GiftListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public GiftEntity getItem(int position) {
        return (GiftEntity)this.gifts.get(position);
    }

    public void setGifts(List gifts) {
        this.gifts = gifts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.sizeOf(this.gifts);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not follow its item when the list changes.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftListAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            // Child views are looked up once per new row; reused rows only go through bind.
            convertView = this.activity.getLayoutInflater().inflate(Layouts.giftItem, null);
            viewHolder = new GiftListAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftListAdapter.ViewHolder)convertView.getTag();
        }

        viewHolder.bind(this.getItem(position), position);
        return viewHolder.itemView;
    }

    public class ViewHolder implements View.OnClickListener {
        public View itemView;
        public ImageView iconView;
        public TextView titleView;
        public ImageView badgeView;
        public GiftEntity gift;
        public int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.iconView = (ImageView)itemView.findViewById(Ids.itemIcon);
            this.titleView = (TextView)itemView.findViewById(Ids.itemTitle);
            this.badgeView = (ImageView)itemView.findViewById(Ids.itemBadge);
            itemView.setOnClickListener(this);
        }

        public void bind(final GiftEntity gift, int position) {
            this.gift = gift;
            this.position = position;
            this.titleView.setText(gift.getTitle());
            // The first flag wins when both are set: true, true gives the primary badge, false,
            // true the secondary, and false, false hides it; the array needs a second entry
            // whenever the first is false.
            boolean[] flags = GiftFilters.getBadgeFlags(gift);
            if (flags[0]) {
                this.badgeView.setImageResource(Drawables.badgePrimary);
                this.badgeView.setVisibility(View.VISIBLE);
            } else if (flags[1]) {
                this.badgeView.setImageResource(Drawables.badgeSecondary);
                this.badgeView.setVisibility(View.VISIBLE);
            } else {
                this.badgeView.setVisibility(View.GONE);
            }

            BitmapLoader.display(this.iconView, gift.getIconUrl());
        }

        @Override
        public void onClick(View v) {
            // The badge hides right away, before openGift handles the gift.
            this.badgeView.setVisibility(View.GONE);
            AppWallManager.getInstance().openGift(gift);
        }
    }
}
