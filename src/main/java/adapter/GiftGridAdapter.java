/*
 * Cells of the app wall's gift grids (the apps page and the games page): each gift's icon and
 * title. A tap opens the gift through TabManager, which counts the open and sends the user to the
 * store.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.db.GiftEntity;
import app.db.TabManager;
import app.shortcut.ResourceLoader;
import audio.mp3.music.player.R;

public final class GiftGridAdapter extends BaseAdapter {
    public final Context context;
    /** The page the grid belongs to: 1 the apps page, 0 the games page. Both draw their cells alike. */
    public final int page;
    public List items = new ArrayList();

    public GiftGridAdapter(Context context, int page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public GiftEntity getItem(int position) {
        return (GiftEntity) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_item, parent, false);
        }
        GiftEntity gift = getItem(position);
        ImageView icon = convertView.findViewById(R.id.gift_item_icon);
        TextView title = convertView.findViewById(R.id.gift_item_title);
        convertView.findViewById(R.id.gift_item_badge).setVisibility(View.GONE);
        ResourceLoader.loadIntoImage(icon, gift.iconUrl);
        title.setText(gift.title);
        convertView.setOnClickListener(v -> TabManager.getInstance().openGift(gift));
        return convertView;
    }
}
