package app.video.ui;

import app.music.ui.MusicEditDialog;

/** Hears the music trimmer close, or choose a range (ms) and a volume (0-1). */
public interface MusicEditCallback extends MusicEditDialog.MusicEditListener {

    /**
     * The editor's handler sets the music players back to its kept volume.
     */
    void onClose();

    void onChoose(int start, int end, float volume);
}
