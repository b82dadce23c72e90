/*
 * Lists saved playlist backups and restores the one the user taps. onCreateDialogView sets up a
 * vertical RecyclerView with RecoveryAdapter, shows a loading text and asks BackupManager for the
 * backups through a callback. The callback fills the adapter and replaces the text with an
 * empty-list message or clears it. A tap dismisses the dialog and passes the tapped
 * PlaylistSummary to BackupManager.restore. Each row holder colors itself from the current theme
 * when created and binds the backup's name, date and summary.
 */
package app.dialog2;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ObjectListAdapter;
import app.backup.BackupManager;
import app.backup.PlaylistSummary;
import app.color.MusicSetUtil;
import app.ui.base.BaseDialog;

import audio.mp3.music.player.R;

import com.prisario.music.view.recycle.WrapContentLinearLayoutManager;

import app.util4.DateUtil;
import util.DrawableUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

/**
 * 备份恢复
 */
public class RecoveryListDialog extends BaseDialog {

    private RecoveryAdapter adapter;
    private TextView tipView;

    public static RecoveryListDialog newInstance() {
        return new RecoveryListDialog();
    }

    @Override
    protected int getSheetHeight(Configuration configuration) {
        // The sheet wraps its content, so a short backup list gives a short dialog.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_recovery_list, container, false);

        RecyclerView mRecyclerView = view.findViewById(R.id.recovery_recycler_view);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.VERTICAL, false));
        adapter = new RecoveryAdapter(inflater);
        // The item is cast to PlaylistSummary, so every item the adapter holds must be one.
        adapter.setClickListener((item, itemView, position) -> {
            dismiss();
            BackupManager.getInstance().restore(activity, (PlaylistSummary) item);
        });
        mRecyclerView.setAdapter(adapter);


        tipView = view.findViewById(R.id.recovery_tip_view);
        tipView.setText(R.string.common_loading);

        BackupManager.getInstance().listBackups(backups -> {
            // Raw cast of the callback's list into the adapter, whose holders cast each item back
            // to PlaylistSummary.
            adapter.setItems((List) backups);
            // The tip doubles as the empty-state message. It is cleared only when at least one
            // backup exists.
            if (adapter.getItemCount() == 0) {
                tipView.setText(R.string.list_backup_empty);
            } else {
                tipView.setText("");
            }
        });


        return view;
    }

    /**
     * Colors come from the theme current when the holder is created, so rows do not follow a theme
     * change made while the dialog is open.
     */
    static class RecoveryViewHolder extends ObjectListAdapter.ObjectHolder {

        private final TextView titleView;
        private final TextView dateView;
        private final TextView descriptionView;

        public RecoveryViewHolder(ObjectListAdapter adapter, View itemView) {
            super(adapter, itemView);
            titleView = itemView.findViewById(R.id.item_title);
            dateView = itemView.findViewById(R.id.item_date);
            descriptionView = itemView.findViewById(R.id.item_des);
            ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
            titleView.setTextColor(theme.getTextColor());
            dateView.setTextColor(theme.getTextColor());
            descriptionView.setTextColor(theme.getTextColor());
            itemView.setBackground(DrawableUtils.createPressedSelector(Color.TRANSPARENT, theme.getPressedColor()));
        }

        @Override
        public void updateState() {

        }

        @Override
        public void bindItem(Object item) {
            bind((PlaylistSummary) item);
        }

        public void bind(PlaylistSummary item) {
            titleView.setText(item.getName());
            // Only the day is shown, so two backups from the same day have identical dates.
            dateView.setText(DateUtil.formatDate(item.getTime(),"yyyy-MM-dd"));
            descriptionView.setText(MusicSetUtil.formatPlaylistSummary(item));
        }
    }

    static class RecoveryAdapter extends ObjectListAdapter {

        public RecoveryAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public RecoveryViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // Every row uses the same layout, and the view type is ignored.
            return new RecoveryViewHolder(this, inflater.inflate(R.layout.dialog_recovery_list_item, parent, false));
        }
    }
}
