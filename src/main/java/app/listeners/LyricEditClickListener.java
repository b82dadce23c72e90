/*
 * Click handler for the lyric editor. Type 0 behaves like the back key; any other type puts text
 * kept in the activity's lyricText back into the edit field.
 */
package app.listeners;

public final class LyricEditClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final com.prisario.music.activity.ActivityLyricEdit lyricEdit;

    public LyricEditClickListener(com.prisario.music.activity.ActivityLyricEdit lyricEdit, int type) {
        this.type = type;
        this.lyricEdit = lyricEdit;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (type) {
            case 0:
                com.prisario.music.activity.ActivityLyricEdit actA = lyricEdit;
                int dt = com.prisario.music.activity.ActivityLyricEdit.defaultType;
                actA.onBackPressed();
                return;
            default:
                com.prisario.music.activity.ActivityLyricEdit actE = lyricEdit;
                String saved = actE.lyricText;
                // Nothing happens when no text is kept. After the text is restored, the field is
                // set to null, so another click does nothing until new text is stored.
                if (saved != null) {
                    actE.lyricEdit.setText(saved);
                    // The length is read before lyricText is cleared. Swapping these two lines
                    // would throw a NullPointerException.
                    actE.lyricEdit.setSelection(actE.lyricText.length());
                    actE.lyricText = null;
                }
        }
    }
}
