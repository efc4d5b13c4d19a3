/*
 * Full-screen dialog that lets the user pick a music track by category. Categories come from a
 * cache string in preferences parsed with Gson, and each becomes a MusicListFragment page in a
 * pager with matching tabs. Pages report a chosen track through applyMusic, which records it and,
 * when a player exists, swaps that player's source. Close and choose report to the listener as a
 * MusicPickCallback, then dismiss.
 */
package app.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.util.PreferenceUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.bean.EffectCatListBean;
import com.garrato.kakavideo.widget.NoScrollViewPager;

import androidx.appcompat.app.AppCompatDialogFragment;

import app.thumb.player.PlayRangeController;
import app.thumb.player.PlayerManager;
import app.thumb.player.ProgressTicker;
import app.thumb.player.ThumbPlayer;
import app.video.player.PlayerController;
import app.video.ui.MusicPickCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MusicPickDialog extends AppCompatDialogFragment implements MusicListFragment.CategoryListener {

    public interface PickerListener {

    }

    public final Gson gson;
    /**
     * Filled in the same order as the page fragments, since CategoryPagerAdapter counts pages by
     * this list.
     */
    public final List<String> categoryNames;

    public PickerListener listener;

    public String selectedName;
    public String selectedPath;

    /**
     * Both may stay null. applyMusic touches the player, and then editor, only when
     * volumeController has a player at index 0.
     */
    public PlayerController editor;
    public PlayerManager volumeController;

    public MusicPickDialog() {
        gson = new Gson();
        categoryNames = new ArrayList<String>();
    }

    public void applyMusic(String name, String path) {
        // The selection is recorded even when there is no player to load it into.
        selectedName = name;
        selectedPath = path;

        if (volumeController != null && volumeController.players[0] != null) {
            final ThumbPlayer player = volumeController.players[0];
            PlayRangeController range = player.progressTask;
            if (range != null) {
                // detach the range callback from its player and ticker
                ThumbPlayer rangePlayer = range.player;
                rangePlayer.listeners.remove(range.listener);
                rangePlayer.updateListenerLists();
                ProgressTicker ticker = range.progressTicker;
                if (range.listener != null) {
                    ticker.callbacks.remove(range.listener);
                } else {
                    ticker.callbacks.clear();
                }
                // Clearing progressTask means a later call finds no controller and skips the
                // detach step.
                player.progressTask = null;
            }
            volumeController.setDataSource(selectedPath);
            volumeController.updateAll();
            editor.rewind();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_pick_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_close).setOnClickListener((v) -> {
            if (listener != null) {
                ((MusicPickCallback)listener).onClose();
            }
            dismiss();
        });
        view.findViewById(R.id.iv_choose).setOnClickListener((v) -> {
            if (listener != null) {
                ((MusicPickCallback)listener).onChoose(selectedName, selectedPath);
            }
            dismiss();
        });

        // The list is built in the constructor and outlives the view, so it is emptied before each
        // rebuild to avoid duplicate tabs.
        if (categoryNames != null && categoryNames.size() > 0) {
            categoryNames.clear();
        }
        // The cache string must parse into data with a discovery category list, because the result
        // is dereferenced without checks.
        final String CACHE = PreferenceUtils.getString(getContext(), "MUSIC_CHOICENESS_CACHE");
        EffectCatListBean effectCatListBean = gson.fromJson(CACHE, EffectCatListBean.class);

        final List fragments = new ArrayList<MusicListFragment>();
        for (int i = 0; i < effectCatListBean.getData().getDiscovery_cat_list().size(); i++) {
            EffectCatListBean.MusicCatBean musicCatBean = effectCatListBean.getData().getDiscovery_cat_list().get(i);
            final int catId = musicCatBean.getCat_id();
            final MusicListFragment fragment = new MusicListFragment();
            Bundle bundle = new Bundle();
            // Each page gets mode -1, so it offers the default music entry. This dialog is set as
            // each page's listener, so selections reach applyMusic.
            bundle.putInt("ARG_PARAM1", -1);
            bundle.putInt("ARG_PARAM2", catId);
            fragment.setArguments(bundle);
            fragment.listener = this;
            fragments.add(fragment);
            categoryNames.add(musicCatBean.getName());
        }

        // SlidingTabLayout takes the titles as an array, copied here in page order.
        final String[] mTitles = new String[categoryNames.size()];
        for (int i = 0; i < mTitles.length; i++) {
            mTitles[i] = categoryNames.get(i);
        }

        final NoScrollViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.setScroll(false);
        // Using the child fragment manager makes each page's getParentFragment return this dialog,
        // which MusicListFragment relies on when it reads selectedName.
        viewPager.setAdapter(new CategoryPagerAdapter(MusicPickDialog.this, getChildFragmentManager(), fragments));

        final SlidingTabLayout tablayout = view.findViewById(R.id.tablayout);
        tablayout.setViewPager(viewPager, mTitles);
    }

}
