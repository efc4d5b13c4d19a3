/*
 * Wraps an integer code, a message and a DataBean. The DataBean holds a request_time string and a
 * list of GoodsListBean entries. Each entry has an id, a String price, an android_product_id,
 * three description strings and an is_recommend flag. Callers reach the entries through
 * getData().getGoods_list(), and either link is null until it is set.
 */
package com.garrato.kakavideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Uses the same code/msg/data layout as VideoDetailBean; this outer class is not Serializable, but
 * DataBean and GoodsListBean are.
 */
public class VipSchemeBean {

    public int code;
    public String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean implements Serializable {

        public String request_time;
        public List<GoodsListBean> goods_list;

        /**
         * Returns the list itself, so its order is the order stored and any edit made through it
         * changes this object.
         */
        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public String getRequest_time() {
            return request_time;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public static class GoodsListBean implements Serializable {

            public int id;
            /**
             * The price is a String, so its formatting is kept as supplied and nothing here does
             * arithmetic on it.
             */
            public String price;
            public String android_product_id;
            public String desc_days;
            public String desc;
            public String desc1;
            /**
             * An int flag stored as given; nothing here limits how many entries in goods_list may
             * set it.
             */
            public int is_recommend;

            public String getAndroid_product_id() {
                return android_product_id;
            }

            public String getDesc() {
                return desc;
            }

            public String getDesc1() {
                return desc1;
            }

            public String getDesc_days() {
                return desc_days;
            }

            public int getId() {
                return id;
            }

            public int getIs_recommend() {
                return is_recommend;
            }

            public String getPrice() {
                return price;
            }

            public void setAndroid_product_id(String android_product_id) {
                this.android_product_id = android_product_id;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDesc1(String desc1) {
                this.desc1 = desc1;
            }

            public void setDesc_days(String desc_days) {
                this.desc_days = desc_days;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIs_recommend(int is_recommend) {
                this.is_recommend = is_recommend;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
