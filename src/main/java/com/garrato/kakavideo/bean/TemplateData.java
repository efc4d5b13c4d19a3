/*
 * The envelope of a template page, with the data holding material_list; Gson reads it, and
 * BaseResponse supplies code and msg.
 */
package com.garrato.kakavideo.bean;

import com.garrato.base.bean.BaseResponse;

import java.util.List;

/**
 * A page of templates: {code, msg, data: {material_list}}.
 */
public class TemplateData extends BaseResponse<TemplateData.DataBean> {

    public static class DataBean {

        /**
         * Null when the answer has no data list.
         */
        private List<MaterialListBean> material_list;

        public List<MaterialListBean> getMaterial_list() {
            return material_list;
        }
    }
}
