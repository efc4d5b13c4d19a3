package com.garrato.kakavideo.bean;

import java.io.Serializable;

/**
 * The tags of a template list (the code only counts them).
 */
public class ChoicenessData {

    /**
     * The nesting mirrors the JSON path down to each template's tags.
     */
    public static class DataBean {

        public static class MaterialCatListBean implements Serializable {

            public static class TagsBean implements Serializable {
            }
        }
    }
}
