/*
 * Read by Gson from effect_material/cat_list, either directly or from the cached string. Only data
 * is mapped; the code and msg of the envelope are left out.
 */
package com.garrato.kakavideo.bean;

import java.util.List;

/** The music categories: /effect_material/cat_list's answer, kept in the MUSIC_CHOICENESS_CACHE preference. */
public class EffectCatListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the key is missing, as in an error answer.
         */
        private List<MusicCatBean> discovery_cat_list;

        public List<MusicCatBean> getDiscovery_cat_list() {
            return discovery_cat_list;
        }
    }

    public static class MusicCatBean {
        private int cat_id;
        private String name;

        public int getCat_id() {
            return cat_id;
        }

        public String getName() {
            return name;
        }
    }
}
