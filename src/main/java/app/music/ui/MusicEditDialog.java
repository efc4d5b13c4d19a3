/*
 * Full-screen dialog for trimming one music track and setting its volume. The caller fills
 * musicId, musicPath, duration, volume, editor and volumeController before the view is built. The
 * view then wires a volume seek bar and a ClipRangeSlider, whose callback records the clip range,
 * updates the time labels and rewinds the editor. Close and choose report to the listener as a
 * MusicEditCallback, then dismiss.
 */
package app.music.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.support.Logcat;
import com.garrato.kakavideo.video.TemplateEditActivity;

import androidx.appcompat.app.AppCompatDialogFragment;

import app.media.TimeFormatter;
import app.thumb.player.PlayerManager;
import app.video.player.PlayerController;
import app.video.ui.MusicEditCallback;

public class MusicEditDialog extends AppCompatDialogFragment {

    public interface MusicEditListener {
    }

    public int musicId;
    public String musicPath;
    public int duration;

    /**
     * Volume in percent, 0 to 100 as shown on the seek bar; VolumeSeekListener writes the user's
     * changes back here.
     */
    public int volume;
    /**
     * The clip bounds stay 0 until the slider first reports a range.
     */
    public int clipStart;
    public int clipEnd;
    public final Logcat log = new Logcat(MusicEditDialog.class.getSimpleName());

    public MusicEditListener listener;
    public TemplateEditActivity activity;

    public PlayerController editor;
    public PlayerManager volumeController;

    public MusicEditDialog() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The dialog keeps its host as a TemplateEditActivity, so attaching to any other host
        // fails at once.
        if (context instanceof TemplateEditActivity) {
            activity = (TemplateEditActivity) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_edit_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final SeekBar volSeekBar = view.findViewById(R.id.seek_bar);
        final TextView tv_audio_vol = view.findViewById(R.id.tv_audio_vol);
        // The label and seek bar start from the preset volume. Setting the progress in code also
        // fires the listener, which then only refreshes the label.
        tv_audio_vol.setText("" + volume);
        volSeekBar.setProgress(volume);
        volSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, tv_audio_vol));

        final TextView start_time = view.findViewById(R.id.start_time);
        final TextView end_time = view.findViewById(R.id.end_time);

        // startTime and timestamp on the logger time how long the slider takes to build.
        // Nanoseconds divided by 1E06 give milliseconds, so 2,500,000 ns logs 2.5ms.
        log.startTime = System.nanoTime();
        // volumeController must already hold a player at index 0 here, and editor must be set
        // before the first range change calls rewind.
        final ClipRangeSlider slider = new ClipRangeSlider(this, view, duration, musicId, musicPath, volumeController.players[0], (start, end) -> {
            clipStart = start;
            clipEnd = end;
            log.debug("clip ["+start+", "+end+"]");
            start_time.setText(TimeFormatter.format(start, 0));
            end_time.setText(TimeFormatter.format(end, 0));
            editor.rewind();
        });

        final FrameLayout fl_container = view.findViewById(R.id.fl_container);
        fl_container.addView(slider.rootView, 0);
        log.debug("MusicSeekBar cost " + ": " + (log.timestamp = System.nanoTime() - log.startTime) / 1E06F + "ms");

        view.findViewById(R.id.iv_close).setOnClickListener((v) -> {
            if (listener != null) {
                ((MusicEditCallback)listener).onClose();
            }
            dismiss();
        });

        view.findViewById(R.id.iv_choose).setOnClickListener((v) -> {
            if (listener != null) {
                ((MusicEditCallback)listener).onChoose(clipStart, clipEnd, volume * 0.01f);
            }
            dismiss();
        });
    }

}
