package app.video.ui;

import app.music.ui.MusicPickDialog;

/** Hears the music picker close, or choose a track. */
public interface MusicPickCallback extends MusicPickDialog.PickerListener {

    void onClose();

    /**
     * The editor ignores a null path; any other choice resets the clip range.
     */
    void onChoose(String name, String path);
}
