/*
 * Holds a list of roll images, a video URL, the current vip_level, an expiry date string and a
 * list of service strings. It also holds one android_product1 group made of an id, a purchased id,
 * a subscribe flag, a price and a description. All fields are public with plain getters and
 * setters and no checks. The class and its nested image type implement Serializable.
 */
package com.garrato.kakavideo.bean;

import java.io.Serializable;
import java.util.List;

public class VipPageBean implements Serializable {
    public List<RollImageListBean> roll_image_list;
    public String video_url;
    /**
     * Expiry is kept as a String, with no parsing and no comparison against the current time.
     */
    public String vip_expire_date;
    public int vip_level;
    public List<String> vip_service;
    public String android_product1_id;
    /**
     * An int flag stored as given; no code here ties it to android_product1_id_purchased.
     */
    public int android_product1_is_subscribe;
    public String android_product1_id_purchased;
    /**
     * The price is a String, so it is kept exactly as supplied and never parsed as a number.
     */
    public String android_product1_price;
    public String android_product1_desc;

    public String getAndroid_product1_desc() {
        return android_product1_desc;
    }

    public String getAndroid_product1_id() {
        return android_product1_id;
    }

    public String getAndroid_product1_id_purchased() {
        return android_product1_id_purchased;
    }

    public int getAndroid_product1_is_subscribe() {
        return android_product1_is_subscribe;
    }

    public String getAndroid_product1_price() {
        return android_product1_price;
    }

    public void setAndroid_product1_desc(String android_product1_desc) {
        this.android_product1_desc = android_product1_desc;
    }

    public void setAndroid_product1_id(String android_product1_id) {
        this.android_product1_id = android_product1_id;
    }

    public void setAndroid_product1_id_purchased(String android_product1_id_purchased) {
        this.android_product1_id_purchased = android_product1_id_purchased;
    }

    public void setAndroid_product1_is_subscribe(int android_product1_is_subscribe) {
        this.android_product1_is_subscribe = android_product1_is_subscribe;
    }

    public void setAndroid_product1_price(String android_product1_price) {
        this.android_product1_price = android_product1_price;
    }

    /**
     * Returns the list itself rather than a copy, so edits made through it change this object.
     */
    public List<RollImageListBean> getRoll_image_list() {
        return roll_image_list;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVip_expire_date() {
        return vip_expire_date;
    }

    public int getVip_level() {
        return vip_level;
    }

    public List<String> getVip_service() {
        return vip_service;
    }

    public void setRoll_image_list(List<RollImageListBean> roll_image_list) {
        this.roll_image_list = roll_image_list;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVip_expire_date(String vip_expire_date) {
        this.vip_expire_date = vip_expire_date;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public void setVip_service(List<String> vip_service) {
        this.vip_service = vip_service;
    }

    /**
     * Static nested class, so it can be created without a VipPageBean instance; it holds the id,
     * image and name of one roll image.
     */
    public static class RollImageListBean implements Serializable {
        public int id;
        public String image;
        public String name;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
