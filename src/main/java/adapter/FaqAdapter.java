/*
 * Lists FAQ entries as expandable cards. Each holder flips its FaqItem's expanded flag from the
 * header and records feedback as level 1 (helpful) or 2 (unhelpful). Its action button is routed,
 * by the item's variant, to the FaqListener given to the adapter. Every change to the item is
 * followed by updateState, which redraws expansion, card background, feedback colors and the
 * action button from the item and ThemeManager's current theme; bindFaq fills the texts. Because
 * this state is stored on the FaqItem, a recycled holder shows whatever was last set on the item
 * it is given.
 */
package adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.settings.AppHelper;
import app.music.ui.FaqItem;
import app.music.ui.FaqTextFormatter;

import audio.mp3.music.player.R;

import util.DensityUtils;
import app.util4.ToastUtil;
import app.util4.ViewUtils;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

public class FaqAdapter extends ObjectListAdapter {
    /**
     * May be null, in which case action button clicks do nothing.
     */
    private final FaqListener listener;
    private final ThemeAware themeAware;

    /**
     * One callback per action variant: 1 calls onAllowBackgroundPlay, 2 calls onScanLibrary, 3
     * calls onHiddenFolders.
     */
    public interface FaqListener {
        void onAllowBackgroundPlay();

        void onHiddenFolders();

        void onScanLibrary();
    }

    public FaqAdapter(LayoutInflater layoutInflater, ThemeAware themeAware2, FaqListener faqListener) {
        super(layoutInflater);
        this.themeAware = themeAware2;
        this.listener = faqListener;
    }

    @Override 
    public FaqViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FaqViewHolder(this, this.inflater.inflate(R.layout.item_faq, viewGroup, false));
    }

    public class FaqViewHolder extends ObjectHolder {
        private final TextView actionButton;
        private final TextView answerExtraText;
        private final TextView answerText;
        private final ImageView arrowIcon;
        private final View cardView;
        private final View expandPanel;
        private final View headerView;
        private final View helpfulButton;
        private final ImageView helpfulIcon;
        private final TextView helpfulText;
        private final TextView questionText;
        private final View unhelpfulButton;
        private final ImageView unhelpfulIcon;
        private final TextView unhelpfulText;

        public FaqViewHolder(ObjectListAdapter objectListAdapter, View view) {
            super(objectListAdapter, view);
            // The row itself takes no clicks; only the header and the buttons wired below respond.
            view.setOnClickListener(null);
            this.cardView = view.findViewById(R.id.faq_card);
            this.headerView = view.findViewById(R.id.faq_header);
            this.questionText = (TextView) view.findViewById(R.id.faq_question);
            this.arrowIcon = (ImageView) view.findViewById(R.id.faq_arrow);
            this.expandPanel = view.findViewById(R.id.faq_expand_panel);
            this.answerText = (TextView) view.findViewById(R.id.faq_answer);
            this.answerExtraText = (TextView) view.findViewById(R.id.faq_answer_extra);
            this.actionButton = (TextView) view.findViewById(R.id.faq_btn_action);
            this.helpfulButton = view.findViewById(R.id.faq_btn_helpful);
            this.unhelpfulButton = view.findViewById(R.id.faq_btn_unhelpful);
            this.helpfulIcon = (ImageView) view.findViewById(R.id.faq_btn_helpful_icon);
            this.helpfulText = (TextView) view.findViewById(R.id.faq_btn_helpful_text);
            this.unhelpfulIcon = (ImageView) view.findViewById(R.id.faq_btn_unhelpful_icon);
            this.unhelpfulText = (TextView) view.findViewById(R.id.faq_btn_unhelpful_text);
            // Rounds the header's outline with a 16 dp radius.
            app.ui.RoundOutlineUtils.setRoundedOutline(this.headerView, DensityUtils.dpToPx(this.headerView.getContext(), 16.0f));
            // The anonymous listeners read holder.item at click time, so they follow whatever item
            // the recycled holder is currently bound to.
            final FaqViewHolder holder = this;
            this.headerView.setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View view) {
                    // Clicks before an item is bound are ignored; otherwise expansion flips and
                    // the card is redrawn.
                    if (holder.item != null) {
                        ((FaqItem) holder.item).setExpanded(!((FaqItem) holder.item).isExpanded());
                        holder.updateState();
                    }
                }
            });
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View view) {
                    if (holder.item != null && FaqAdapter.this.listener != null) {
                        // This variant mapping must stay in step with the labels chosen in
                        // updateActionButton; any other variant does nothing, and its button is
                        // hidden anyway.
                        if (((FaqItem) holder.item).getVariant() == 1) {
                            FaqAdapter.this.listener.onAllowBackgroundPlay();
                        } else if (((FaqItem) holder.item).getVariant() == 2) {
                            FaqAdapter.this.listener.onScanLibrary();
                        } else if (((FaqItem) holder.item).getVariant() == 3) {
                            FaqAdapter.this.listener.onHiddenFolders();
                        }
                    }
                }
            });
            this.helpfulButton.setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View view) {
                    if (holder.item != null) {
                        ((FaqItem) holder.item).setLevel(1);
                        holder.updateState();
                        ToastUtil.showToastRes(view.getContext(), R.string.faq_helpful_thanks, 0);
                    }
                }
            });
            this.unhelpfulButton.setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View view) {
                    if (holder.item != null) {
                        ((FaqItem) holder.item).setLevel(2);
                        holder.updateState();
                        ToastUtil.showToastRes(view.getContext(), R.string.faq_unhelpful_thanks, 0);
                    }
                }
            });
        }

        private void updateActionButton(FaqItem faqItem) {
            if (faqItem.getVariant() == 1) {
                // For variant 1, the button is hidden once battery optimization is already ignored
                // for the app, so it shows only while that exemption is missing.
                boolean allow = AppHelper.isBatteryOptimizationIgnored(this.itemView.getContext());
                this.actionButton.setText(R.string.faq_allow_background_playing);
                ViewUtils.setGone(this.actionButton, allow);
            } else if (faqItem.getVariant() == 2) {
                this.actionButton.setText(R.string.scan_library);
                ViewUtils.setGone(this.actionButton, false);
            } else if (faqItem.getVariant() == 3) {
                this.actionButton.setText(R.string.hidden_folders);
                ViewUtils.setGone(this.actionButton, false);
            } else {
                // Variants other than 1, 2 and 3 have no action, so the button is hidden.
                ViewUtils.setGone(this.actionButton, true);
            }
        }

        private void setFeedbackColor(ImageView imageView, TextView textView, int color) {
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
            textView.setTextColor(color);
        }

        /**
         * Builds a fresh GradientDrawable on each call, with 10 dp corners and a fill chosen by
         * whether the current theme is light.
         */
        private void updateCardBackground() {
            ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
            int radius = DensityUtils.dpToPx(this.itemView.getContext(), 10.0f);
            int i = theme.isLightTheme() ? 134217728 : 452984831;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius((float) radius);
            gradientDrawable.setColor(i);
            this.cardView.setBackground(gradientDrawable);
        }

        private void updateFeedbackState(int state) {
            ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
            // The dimmed color is the theme's text color with alpha 128 of 255, used for whichever
            // feedback option is not chosen.
            int q = androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getTextColor(), 128);
            int accentColor = theme.getAccentColor();
            // Level 1 colors helpful with the accent and unhelpful dimmed, and level 2 does the
            // reverse. Any other level, such as 0, leaves both dimmed.
            setFeedbackColor(this.helpfulIcon, this.helpfulText, state == 1 ? accentColor : q);
            ImageView imageView = this.unhelpfulIcon;
            TextView textView = this.unhelpfulText;
            // The dimmed color variable is reused for the unhelpful button, and is switched to the
            // accent only for level 2.
            if (state == 2) {
                q = accentColor;
            }
            setFeedbackColor(imageView, textView, q);
        }

        @Override
        public void updateState() {
            // Does nothing until an item is bound.
            if (this.item != null) {
                boolean isExpanded = ((FaqItem) this.item).isExpanded();
                this.expandPanel.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                this.arrowIcon.setSelected(isExpanded);
                updateCardBackground();
                updateFeedbackState(((FaqItem) this.item).getLevel());
                updateActionButton((FaqItem) this.item);
            }
        }

        @Override
        public void bindItem(Object o1) {
            bindFaq((FaqItem) o1);
        }

        public void bindFaq(FaqItem faqItem) {
            int adapterPosition = getAdapterPosition();
            TextView textView = this.questionText;
            StringBuilder sb = new StringBuilder();
            // Number prefix: adapter position 2 gives "3. " before the question. When the position
            // is unknown (negative), the item's id is used instead.
            sb.append(adapterPosition >= 0 ? adapterPosition + 1 : faqItem.getId());
            sb.append(". ");
            sb.append(this.itemView.getResources().getString(faqItem.getQuestionRes()));
            textView.setText(sb.toString());
            this.answerText.setText(FaqTextFormatter.getAnswerText(this.itemView.getContext(), faqItem));
            CharSequence secondAnswerText = FaqTextFormatter.getSecondAnswerText(this.itemView.getContext(), faqItem);
            // The extra paragraph shows only when the formatter returns text; hiding it otherwise
            // keeps a recycled row from showing the previous item's extra answer.
            if (secondAnswerText != null) {
                this.answerExtraText.setText(secondAnswerText);
                ViewUtils.setGone(this.answerExtraText, false);
            } else {
                ViewUtils.setGone(this.answerExtraText, true);
            }
            // The theme is applied after the texts are set, using the adapter's ThemeAware.
            ThemeManager.getInstance().applyTheme(this.itemView, FaqAdapter.this.themeAware);
        }
    }
}
