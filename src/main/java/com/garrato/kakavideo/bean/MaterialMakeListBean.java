/*
 * Wraps one material-info record in a Serializable holder. The record is a non-static inner class,
 * so every MaterialInfoBean is tied to a MaterialMakeListBean instance. Serializing the record
 * also writes that outer object, which works because both classes implement Serializable.
 */
package com.garrato.kakavideo.bean;

import java.io.Serializable;

public class MaterialMakeListBean implements Serializable {


    public MaterialInfoBean material_info;

    public MaterialInfoBean getMaterial_info() {
        return material_info;
    }

    public void setMaterial_info(MaterialInfoBean material_info) {
        this.material_info = material_info;
    }

    /**
     * Being an inner class, it is created as outer.new MaterialInfoBean(). No serialVersionUID is
     * declared, so the runtime derives one from the class shape, and adding or removing fields
     * makes earlier serialized bytes fail to read back.
     */
    public class MaterialInfoBean implements Serializable{

        public int material_id;
        public int cat_id;
        public int type;
        public int view_type;
        public String title;
        public String description;
        public String cover_image;

        public String video;
        public int duration;
        /**
         * tag_id is kept as a String, while material_id and cat_id are ints.
         */
        public String tag_id;
        public int favorite_status;

        public int getMaterial_id() {
            return material_id;
        }

        public int getCat_id() {
            return cat_id;
        }

        public int getType() {
            return type;
        }

        public int getView_type() {
            return view_type;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCover_image() {
            return cover_image;
        }


        public String getVideo() {
            return video;
        }

        public int getDuration() {
            return duration;
        }

        public String getTag_id() {
            return tag_id;
        }

        public int getFavorite_status() {
            return favorite_status;
        }

        public void setMaterial_id(int material_id) {
            this.material_id = material_id;
        }

        public void setCat_id(int cat_id) {
            this.cat_id = cat_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setView_type(int view_type) {
            this.view_type = view_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }



        public void setVideo(String video) {
            this.video = video;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public void setFavorite_status(int favorite_status) {
            this.favorite_status = favorite_status;
        }
    }
}
