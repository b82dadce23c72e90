/*
 * Serves both lists of both subtitle language dialogs from one class. classId picks the dialog
 * class and listType picks which list of that dialog is shown. Item count and bound data are read
 * live from the dialog's selectedSubtitles or availableSubtitles lists, so the holders must call
 * notifyDataSetChanged after changing a list. listType is also returned as the view type, so each
 * adapter instance only ever creates one kind of holder.
 */
package video.subtitle.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.router.StringPair;

import com.prisario.video.activity.base.VideoBaseDialog;
import com.prisario.video.bottomDialog.BottomDialogSubtitleLanguage;
import com.prisario.video.dialog.DialogSubtitleLanguage;

import app.core2.ViewUtils;

import video.ui.LanguageItemHolder;
import video.ui.SelectedLanguageHolder;

public final class SubtitleLanguageAdapter extends RecyclerView.Adapter {
    // 0: BottomDialogSubtitleLanguage, otherwise DialogSubtitleLanguage
    public final int classId;
    public final VideoBaseDialog dialog;
    public final LayoutInflater inflater;
    // 0: selected languages (horizontal items), 1: available languages (vertical items)
    public final int listType;

    /**
     * The dialog passed here must match classId, because every override casts it to the matching
     * dialog class on each call.
     */
    public SubtitleLanguageAdapter(VideoBaseDialog videoBaseDialog, LayoutInflater layoutInflater, int listType, int classId) {
        super();
        this.classId = classId;
        this.dialog = videoBaseDialog;
        this.inflater = layoutInflater;
        this.listType = listType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        switch (this.classId) {
            case 0:
                BottomDialogSubtitleLanguage bottomDialogSubtitleLanguage = (BottomDialogSubtitleLanguage) this.dialog;
                // List 0 is selectedSubtitles and any other listType is availableSubtitles. For
                // example, a dialog with two selected and ten available languages reports 2 for
                // the left adapter and 10 for the right one.
                return ViewUtils.sizeOf(this.listType == 0 ? bottomDialogSubtitleLanguage.selectedSubtitles : bottomDialogSubtitleLanguage.availableSubtitles);
            default:
                DialogSubtitleLanguage dialogSubtitleLanguage = (DialogSubtitleLanguage) this.dialog;
                return ViewUtils.sizeOf(this.listType == 0 ? dialogSubtitleLanguage.selectedLanguages : dialogSubtitleLanguage.allLanguages);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        switch (this.classId) {
            case 0:
                return this.listType;
            default:
                return this.listType;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (this.classId) {
            case 0:
                BottomDialogSubtitleLanguage bottomDialogSubtitleLanguage = (BottomDialogSubtitleLanguage) this.dialog;
                // Type 1 rows come from the available list. The row's check icon is set selected
                // exactly when the same StringPair is already in selectedSubtitles, so a language
                // that is already chosen shows as checked.
                if (viewHolder.getItemViewType() == 1) {
                    SubtitleLanguageSelectHolder subtitleLanguageSelectHolder = (SubtitleLanguageSelectHolder) viewHolder;
                    StringPair stringPair4 = (StringPair) bottomDialogSubtitleLanguage.availableSubtitles.get(position);
                    subtitleLanguageSelectHolder.item = stringPair4;
                    subtitleLanguageSelectHolder.nameView.setText(stringPair4.first);
                    subtitleLanguageSelectHolder.selectView.setSelected(subtitleLanguageSelectHolder.dialog.selectedSubtitles.contains(stringPair4));
                    return;
                }
                // Any type other than 1 is treated as the selected list. This matches
                // onCreateViewHolder only while listType is 0 or 1, since creation tests for 0 and
                // binding tests for 1.
                SubtitleLanguageRemoveHolder subtitleLanguageRemoveHolder = (SubtitleLanguageRemoveHolder) viewHolder;
                StringPair stringPair5 = (StringPair) bottomDialogSubtitleLanguage.selectedSubtitles.get(position);
                subtitleLanguageRemoveHolder.item = stringPair5;
                subtitleLanguageRemoveHolder.nameView.setText(stringPair5.first);
                return;
            default:
                DialogSubtitleLanguage dialogSubtitleLanguage = (DialogSubtitleLanguage) this.dialog;
                // The same split applies to the non-bottom dialog, using its own holder classes
                // and the same two lists.
                if (viewHolder.getItemViewType() == 1) {
                    LanguageItemHolder languageItemHolder = (LanguageItemHolder) viewHolder;
                    StringPair stringPair2 = (StringPair) dialogSubtitleLanguage.allLanguages.get(position);
                    languageItemHolder.language = stringPair2;
                    languageItemHolder.nameView.setText(stringPair2.first);
                    languageItemHolder.selectIcon.setSelected(languageItemHolder.dialog.selectedLanguages.contains(stringPair2));
                    return;
                }
                SelectedLanguageHolder selectedLanguageHolder = (SelectedLanguageHolder) viewHolder;
                StringPair stringPair3 = (StringPair) dialogSubtitleLanguage.selectedLanguages.get(position);
                selectedLanguageHolder.language = stringPair3;
                selectedLanguageHolder.nameView.setText(stringPair3.first);
                return;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater layoutInflater = this.inflater;
        switch (this.classId) {
            case 0:
                BottomDialogSubtitleLanguage bottomDialogSubtitleLanguage = (BottomDialogSubtitleLanguage) this.dialog;
                if (type == 0) {
                    return new SubtitleLanguageRemoveHolder(bottomDialogSubtitleLanguage, layoutInflater.inflate(R.layout.video_dialog_subtitle_language_item_horizontal, viewGroup, false));
                }
                return new SubtitleLanguageSelectHolder(bottomDialogSubtitleLanguage, layoutInflater.inflate(R.layout.video_dialog_subtitle_language_item_vertical, viewGroup, false));
            default:
                DialogSubtitleLanguage dialogSubtitleLanguage = (DialogSubtitleLanguage) this.dialog;
                if (type == 0) {
                    return new SelectedLanguageHolder(dialogSubtitleLanguage, layoutInflater.inflate(R.layout.video_dialog_subtitle_language_item_horizontal, viewGroup, false));
                }
                return new LanguageItemHolder(dialogSubtitleLanguage, layoutInflater.inflate(R.layout.video_dialog_subtitle_language_item_vertical, viewGroup, false));
        }
    }
}
