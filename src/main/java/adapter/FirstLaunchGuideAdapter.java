/*
 * Shows three onboarding pages, each a pair of a string resource and a drawable resource. Each
 * page's holder sets the text and image, marks its dot in a three-dot pager indicator and labels
 * the button either "next" or "start". The button hands control to the hosting
 * FirstLaunchGuideActivity. A native ad container in each page shrinks a bottom spacer while an ad
 * view is shown.
 */
package adapter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.music.activity.FirstLaunchGuideActivity;
import app.base.BaseActivity;
import com.prisario.music.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class FirstLaunchGuideAdapter extends RecyclerView.Adapter {
    private final BaseActivity activity;
    /**
     * Pairs of (text resource id, image resource id) in page order. Their number sets
     * getItemCount.
     */
    private final List pages = new ArrayList<>();

    public FirstLaunchGuideAdapter(BaseActivity activity) {
        this.activity = activity;
        pages.add(new Pair<>(R.string.introduction_01, R.drawable.introduction_01));
        pages.add(new Pair<>(R.string.introduction_02, R.drawable.introduction_02));
        pages.add(new Pair<>(R.string.introduction_03, R.drawable.introduction_03));
    }

    class GuideViewHolder extends BaseBindViewHolder {
        private final TextView summary;
        private Pair page;
        private final ViewPagerIndicator pagerIndicator;
        private final TextView startButton;
        private final ImageView image;

        public GuideViewHolder(View rootView) {
            super(rootView);
            this.summary = rootView.findViewById(R.id.guide_summary);
            this.image = rootView.findViewById(R.id.guide_image);
            this.pagerIndicator = rootView.findViewById(R.id.pager_indicator);
            // Indicator colors are fixed int constants. The three circles match the three pages.
            pagerIndicator.setCircleSelectColor(-1);
            pagerIndicator.setCircleUnselectColor(-2131824914);
            pagerIndicator.setCircleCount(3);
            this.startButton = (TextView) rootView.findViewById(R.id.start_btn);
            // The activity given to the constructor must be a FirstLaunchGuideActivity, or this
            // cast fails when the button is tapped.
            this.startButton.findViewById(R.id.start_btn).setOnClickListener(view -> ((FirstLaunchGuideActivity) activity).goToNextOrFinish());
            final View bottomSpace = rootView.findViewById(R.id.bottom_space);
            NativeAdsContainer nativeAdsContainer = rootView.findViewById(R.id.native_ads_container);
            nativeAdsContainer.setOnNativeViewChangedListener(new app.ads2.NativeAdBinder() {
                @Override
				public void bindNativeAdView(NativeAdView imageView) {
                    boolean nativeViewShowing;
                    // A null ad view means no ad is showing.
                    if (imageView == null) {
                        nativeViewShowing = false;
                    } else {
                        nativeViewShowing = true;
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomSpace.getLayoutParams();
                    // While an ad shows, the spacer's weight drops from 0.1 to 0.05, giving the
                    // other weighted children of the LinearLayout a larger share.
                    layoutParams.weight = nativeViewShowing ? 0.05f : 0.1f;
                    bottomSpace.setLayoutParams(layoutParams);
                }
            });
        }

        @Override
        public void bind(int position, Object item) {
            // The item is one of the pages pairs: first is read as a string id and second as a
            // drawable id.
            this.page = (Pair) item;
            this.summary.setText(((Integer) this.page.first).intValue());
            this.image.setImageResource(((Integer) this.page.second).intValue());
            this.pagerIndicator.setCircleCount(3);
            // Pages 0 and 1 show the next label and select their own dot. Any other position,
            // which with three pages can only be 2, shows the start label and selects the last
            // dot.
            if (position == 0 || position == 1) {
                this.startButton.setText(R.string.subscription_guide_next);
                this.pagerIndicator.setSelectPosition(position);
                return;
            }
            this.startButton.setText(R.string.start);
            this.pagerIndicator.setSelectPosition(2);
        }
    }

    public void bindPage(BaseBindViewHolder holder, int page) {
        // Looks up the pair by position and hands both to the holder. The page must lie from 0 to
        // 2.
        holder.bind(page, pages.get(page));
    }

    @Override
    public BaseBindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuideViewHolder(activity.getLayoutInflater().inflate(R.layout.item_first_launch_guide_1, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.pages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPage((BaseBindViewHolder) holder, position);
    }
}
