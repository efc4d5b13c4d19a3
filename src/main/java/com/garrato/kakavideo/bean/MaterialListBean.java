/*
 * Gson fills one template from a list answer; the field names are the JSON keys, so they must stay
 * as they are. Serializable lets a template travel in an Intent or a Bundle. Some fields have only
 * a getter or only a setter: description and duration can be set but not read here, and view_type,
 * width and gif can only be read.
 */
package com.garrato.kakavideo.bean;

import java.io.Serializable;

/**
 * A template in a list (/material/index and the other template lists).
 */
public class MaterialListBean implements Serializable {

    /**
     * The template id; MyApplication.currentMaterialId holds such a value for the template being
     * looked at.
     */
    private int id;
    private int cat_id;
    private int type;
    private int view_type;
    private String title;
    private String description;
    private String cover_image;
    private String video;
    /**
     * Stored as the int that the server sends.
     */
    private int duration;
    /**
     * With height, gives the cover's aspect ratio as the server reports it.
     */
    private int width;
    private int height;
    /**
     * An animated preview address, when the server sends one.
     */
    private String gif;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getView_type() {
        return view_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getGif() {
        return gif;
    }
}
