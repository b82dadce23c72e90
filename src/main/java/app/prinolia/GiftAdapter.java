/*
 * List adapter that shows gifts as rows with an icon, a title and a badge, and reuses recycled
 * rows through a ViewHolder stored as the row's tag. Tapping a row hides its badge, counts the
 * click and reports it through AppWallUtils. It then saves the gift on the IO executor and tries
 * to open the gift's Play Store page, showing a toast if that fails. Data comes only from
 * setGifts, which refreshes the list.
 */
package app.prinolia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.appwall.GiftEntity;

import app.gift.GiftFilters;
import app.gift3.GiftDao;
import app.task.ThreadPools;
import app.wall.AppWallUtils;
import app.wall.image.BitmapLoader;
import app.appwall.GiftContentMapper;

import common.AppUtils;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.AdConfig;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Raw list exactly as the caller passed it; each element must be a GiftEntity or getItem fails
     * its cast, and null counts as an empty list.
     */
    private List gifts;

    public GiftAdapter(Activity activity) {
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
        return this.gifts == null ? 0 : this.gifts.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setGifts reorders or replaces the list.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            // Child views are looked up once per new row; reused rows only go through bind.
            convertView = this.activity.getLayoutInflater().inflate(Layouts.giftItem, null);
            viewHolder = new GiftAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftAdapter.ViewHolder)convertView.getTag();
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
            // Indices up to 2 get the primary badge and higher ones the secondary, so index 2 is
            // primary and index 3 secondary; whether the badge shows at all is decided separately
            // by GiftFilters.
            this.badgeView.setImageResource(gift.getIndex() <= 2 ? Drawables.badgePrimary : Drawables.badgeSecondary);
            this.badgeView.setVisibility(GiftFilters.isBadgeVisible(gift) ? View.VISIBLE : View.GONE);
            BitmapLoader.display(this.iconView, gift.getIconUrl());
        }

        @Override
        public void onClick(View v) {
            // The badge is hidden at once, before the background save has run.
            this.badgeView.setVisibility(View.GONE);
            this.gift.setClickCount(this.gift.getClickCount() + 1);
            AppWallUtils.notifyAppInstalled(GiftAdapter.this.activity, this.gift.getTitle(), this.gift.getIndex());
            // The raised click count is written off the main thread, and nothing waits for it
            // before the store page opens.
            ThreadPools.getIoExecutor().execute(new Runnable() {
                public void run() {
                    GiftDao.getInstance().updateGift(gift, new GiftContentMapper());
                }
            });
            String packageName = this.gift.getPackageName();
            if (!app.util4.AppUtils.openUrlInStore(GiftAdapter.this.activity, app.util4.AppUtils.buildPlayStoreUrl(packageName))) {
                Toast.makeText(GiftAdapter.this.activity, AdConfig.openFailedMessage, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
