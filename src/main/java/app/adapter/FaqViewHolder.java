/*
 * Holder for one FAQ entry. bindItem fills the question and answer text from resource ids held in
 * a FlexItemParams, and updateSelectionState paints the parts driven by that same object: the
 * expanded panel, the feedback buttons and the action button. Clicks go through four
 * FaqClickListener instances, which change the FlexItemParams and call updateSelectionState again.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.ViewUtils;
import app.mediautil.MediaUtils;
import app.settings.AppHelper;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import audio.mp3.music.player.R;
import component.FlexItemParams;

public final class FaqViewHolder extends SelectableHolder {
    /**
     * Kept apart from the listener passed to super; its activity is used for theming at bind time.
     */
    public final FaqAdapter adapter;
    public final View card;
    public final View header;
    public final TextView question;
    public final ImageView arrow;
    public final View expandPanel;
    public final TextView answer;
    public final TextView answerExtra;
    public final TextView actionButton;
    public final View helpfulButton;
    public final View unhelpfulButton;
    public final ImageView helpfulIcon;
    public final TextView helpfulText;
    public final ImageView unhelpfulIcon;
    public final TextView unhelpfulText;

    public FaqViewHolder(FaqAdapter faqAdapter, FaqAdapter listAdapter, View itemView) {
        super(listAdapter, itemView);
        this.adapter = faqAdapter;
        // Removes any click handler from the row itself, so the header's listener is what expands
        // the answer.
        itemView.setOnClickListener(null);
        this.card = itemView.findViewById(R.id.faq_card);
        this.header = itemView.findViewById(R.id.faq_header);
        this.question = itemView.findViewById(R.id.faq_question);
        this.arrow = itemView.findViewById(R.id.faq_arrow);
        this.expandPanel = itemView.findViewById(R.id.faq_expand_panel);
        this.answer = itemView.findViewById(R.id.faq_answer);
        this.answerExtra = itemView.findViewById(R.id.faq_answer_extra);
        this.actionButton = itemView.findViewById(R.id.faq_btn_action);
        this.helpfulButton = itemView.findViewById(R.id.faq_btn_helpful);
        this.unhelpfulButton = itemView.findViewById(R.id.faq_btn_unhelpful);
        this.helpfulIcon = itemView.findViewById(R.id.faq_btn_helpful_icon);
        this.helpfulText = itemView.findViewById(R.id.faq_btn_helpful_text);
        this.unhelpfulIcon = itemView.findViewById(R.id.faq_btn_unhelpful_icon);
        this.unhelpfulText = itemView.findViewById(R.id.faq_btn_unhelpful_text);
        ViewUtils.postToParent(ViewUtils.dpToPx(this.header.getContext(), 16.0f), this.header);
        // Codes 0 to 3 select the branch taken in FaqClickListener.onClick.
        this.header.setOnClickListener(new FaqClickListener(this, 0));
        this.actionButton.setOnClickListener(new FaqClickListener(this, 1));
        this.helpfulButton.setOnClickListener(new FaqClickListener(this, 2));
        this.unhelpfulButton.setOnClickListener(new FaqClickListener(this, 3));
    }

    @Override
    public final void updateSelectionState() {
        // Nothing can be rendered until an item is bound, since every value below comes from the
        // tag.
        if (this.tag == null) {
            return;
        }
        boolean visible = ((FlexItemParams) this.tag).visible;
        this.expandPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.arrow.setSelected(visible);
        ThemeProvider themeProvider = ThemeManager.getInstance().getCurrentTheme();
        // A new 10dp rounded fill is built on every call, and its color depends only on whether
        // the theme is light.
        int radius = ViewUtils.dpToPx(this.itemView.getContext(), 10.0f);
        int fillColor = themeProvider.isLightTheme() ? 0x08000000 : 0x1AFFFFFF;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(fillColor);
        this.card.setBackground(gradientDrawable);
        int selectedIndex = ((FlexItemParams) this.tag).selectedIndex;
        ThemeProvider themeProvider2 = ThemeManager.getInstance().getCurrentTheme();
        // This unselected color is derived from the primary text color at alpha 128.
        int dimmedPrimary = androidx.core.graphics.ColorUtils.setAlphaComponent(themeProvider2.getPrimaryTextColor(), 128);
        int accentColor = themeProvider2.getAccentColor();
        // selectedIndex 1 paints helpful in the accent color and 2 paints unhelpful. Anything
        // else, 0 included, leaves both in the unselected color.
        boolean isUnhelpfulSelected = selectedIndex == 2;
        boolean isHelpfulSelected = selectedIndex == 1;
        int helpfulColor = isHelpfulSelected ? accentColor : dimmedPrimary;
        ColorStateList helpfulStateList = ColorStateList.valueOf(helpfulColor);
        androidx.core.widget.ImageViewCompat.setImageTintList(this.helpfulIcon, helpfulStateList);
        this.helpfulText.setTextColor(helpfulColor);
        int unhelpfulColor = isUnhelpfulSelected ? accentColor : dimmedPrimary;
        ColorStateList unhelpfulStateList = ColorStateList.valueOf(unhelpfulColor);
        androidx.core.widget.ImageViewCompat.setImageTintList(this.unhelpfulIcon, unhelpfulStateList);
        this.unhelpfulText.setTextColor(unhelpfulColor);
        int offset = ((FlexItemParams) this.tag).offset;
        TextView button = this.actionButton;
        // Offset 1 passes whether battery optimization is already ignored, the same check
        // FaqClickListener treats as success. Offsets 2 and 3 always show their button. Other
        // offsets make the same true call used when a row has no extra answer.
        if (offset == 1) {
            boolean optimized = AppHelper.isBatteryOptimizationIgnored(this.itemView.getContext());
            button.setText(R.string.faq_allow_background_playing);
            ViewUtils.setGoneOrVisible(button, optimized);
        } else if (offset == 2) {
            button.setText(R.string.scan_library);
            button.setVisibility(View.VISIBLE);
        } else if (offset == 3) {
            button.setText(R.string.hidden_folders);
            button.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.setGoneOrVisible(button, true);
        }
    }

    @Override
    public final void bindItem(Object item) {
        FlexItemParams data = (FlexItemParams) item;
        // Numbering follows the live adapter position when the holder is attached, so position 2
        // gives "3. ". An unattached holder reports -1 and falls back to rowIndex.
        int position = this.getAdapterPosition();
        String prefix = (position >= 0 ? (position + 1) : data.rowIndex) + ". ";
        Resources resources = this.itemView.getResources();
        // columnIndex is used as the question's string resource id, count as the answer's id, and
        // weights as the highlight indices for both answers.
        int keyResId = data.columnIndex;
        int[] boldCharIndices = data.weights;
        String questionText = prefix + resources.getString(keyResId);
        this.question.setText(questionText);
        CharSequence answerText = MediaUtils.getStringWithHighlights(this.itemView.getContext(), data.count, boldCharIndices);
        this.answer.setText(answerText);
        Context itemContext = this.itemView.getContext();
        // spacing holds the extra answer's resource id; 0 means the row has none.
        int extraCountResId = data.spacing;
        CharSequence extraText = extraCountResId == 0 ? null : MediaUtils.getStringWithHighlights(itemContext, extraCountResId, boldCharIndices);
        if (extraText != null) {
            this.answerExtra.setText(extraText);
            this.answerExtra.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.setGoneOrVisible(this.answerExtra, true);
        }
        ThemeManager.getInstance().applyTheme(this.itemView, this.adapter.activity);
    }
}
