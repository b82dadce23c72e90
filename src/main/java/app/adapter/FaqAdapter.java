/*
 * Adapter for FAQ rows that inflates item_faq and passes itself as both the holder's adapter and
 * its listener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityFaq;

public final class FaqAdapter extends BaseListAdapter {
    public final ActivityFaq faqActivity;
    public final ActivityFaq activity;

    /**
     * The parameters are stored crosswise: faqActivity goes to activity, used for theming, and
     * actualActivity goes to faqActivity, used by the click actions.
     */
    public FaqAdapter(LayoutInflater layoutInflater, ActivityFaq faqActivity, ActivityFaq actualActivity) {
        super(layoutInflater);
        this.activity = faqActivity;
        this.faqActivity = actualActivity;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_faq, parent, false);
        return new FaqViewHolder(this, this, view);
    }
}
