/*
 * Gson maps the envelope to code, msg and data through BaseResponse, and data holds the category
 * list and the tutorial card. The field names are the JSON keys, which is why they are in
 * snake_case. The classes are Serializable, so they can be put into a Bundle or an Intent.
 */
package com.garrato.kakavideo.bean;

import com.garrato.base.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * /material_cat/cat_list_v2_9: the template categories and the tutorial card.
 */
public class AllCateData extends BaseResponse<AllCateData.DataBean> {

    public static class DataBean implements Serializable {

        /**
         * Null when the answer has no cat_list key.
         */
        private List<CatListBean> cat_list;
        private TutorialInfoBean tutorial_info;

        public List<CatListBean> getCat_list() {
            return cat_list;
        }

        public TutorialInfoBean getTutorial_info() {
            return tutorial_info;
        }

        /**
         * One category: the id to ask for its templates, and its display name.
         */
        public static class CatListBean implements Serializable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class TutorialInfoBean implements Serializable {

            /**
             * Kept as the int the server sends.
             */
            private int show;
            private String title;
            private String image;
            private String video;

            public int getShow() {
                return show;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getVideo() {
                return video;
            }
        }
    }
}
