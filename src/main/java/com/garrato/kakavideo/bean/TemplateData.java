package com.garrato.kakavideo.bean;

import java.util.List;

/**
 * A page of templates: {code, msg, data: {material_list}}.
 */
public class TemplateData {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MaterialListBean> material_list;

        public List<MaterialListBean> getMaterial_list() {
            return material_list;
        }
    }
}
