/*
 * Models a nested payload. The outer object carries an integer code, a message and a DataBean. The
 * DataBean holds a request_time string and one MaterialInfoBean with the material's files, cover,
 * text and favorite fields. That material's font_list holds FontBean entries. Every class is a
 * plain holder with public fields and get/set pairs, so callers read down the chain
 * getData().getMaterial_info().getFont_list(). Any link in that chain is null when its field was
 * never set, and no method checks or transforms a value.
 */
package com.garrato.kakavideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike MaterialInfoBean and FontBean, neither this class nor DataBean implements Serializable.
 */
public class VideoDetailBean {

    /**
     * Stored as given; nothing here compares code against any value, so callers decide which codes
     * mean data can be read.
     */
    public int code;
    public String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Returns null when data was never set, so a caller that chains into it should check it first.
     */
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

    /**
     * Static nested class, so it can be created without a VideoDetailBean instance, as new
     * VideoDetailBean.DataBean().
     */
    public static class DataBean {

        public MaterialInfoBean material_info;
        /**
         * Kept as a String; nothing here parses it into a time value.
         */
        public String request_time;


        public MaterialInfoBean getMaterial_info() {
            return material_info;
        }

        public String getRequest_time() {
            return request_time;
        }

        public void setMaterial_info(MaterialInfoBean material_info) {
            this.material_info = material_info;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        /**
         * Static, so it can be created without an enclosing DataBean or VideoDetailBean instance.
         */
        public static class MaterialInfoBean implements Serializable {

            public int id;
            public String source_file;
            /**
             * Stored as given; no method here computes a digest or compares one against
             * source_file.
             */
            public String source_file_md5;
            public String video;
            /**
             * A plain int with no unit or conversion fixed by this code.
             */
            public int duration;
            public String cover_image;
            public int type;
            public String title;
            public String description;
            public int view_type;
            public String share_url;
            /**
             * favorite_status and material_favorite_id are separate fields; setting one never
             * updates the other.
             */
            public int favorite_status;
            public int material_favorite_id;
            /**
             * Null until set; it holds FontBean entries in whatever order they were assigned, and
             * nothing here sorts them.
             */
            public List<FontBean> font_list;

            public String getCover_image() {
                return cover_image;
            }

            public String getDescription() {
                return description;
            }

            public int getDuration() {
                return duration;
            }

            public int getFavorite_status() {
                return favorite_status;
            }

            public List<FontBean> getFont_list() {
                // Returns the list itself, so adding or removing entries through it changes this
                // object's font_list.
                return font_list;
            }

            public int getId() {
                return id;
            }

            public int getMaterial_favorite_id() {
                return material_favorite_id;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getSource_file() {
                return source_file;
            }

            public String getSource_file_md5() {
                return source_file_md5;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public String getVideo() {
                return video;
            }

            public int getView_type() {
                return view_type;
            }

            public void setCover_image(String cover_image) {
                this.cover_image = cover_image;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setFavorite_status(int favorite_status) {
                this.favorite_status = favorite_status;
            }

            public void setFont_list(List<FontBean> font_list) {
                this.font_list = font_list;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMaterial_favorite_id(int material_favorite_id) {
                this.material_favorite_id = material_favorite_id;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setSource_file(String source_file) {
                this.source_file = source_file;
            }

            public void setSource_file_md5(String source_file_md5) {
                this.source_file_md5 = source_file_md5;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public void setView_type(int view_type) {
                this.view_type = view_type;
            }

        }
    }

    /**
     * Inner (non-static) class, so each FontBean keeps a reference to a VideoDetailBean; code
     * outside the outer class creates one as outerInstance.new FontBean().
     */
    public class FontBean implements Serializable {

        public int id;
        /**
         * Stored as given; nothing here sorts font_list by order.
         */
        public int order;
        public int material_id;
        public String url;
        /**
         * A long, so values above Integer.MAX_VALUE fit here, unlike in the int fields beside it.
         */
        public long file_size;
        /**
         * Kept next to url and file_size; no method here checks a fetched file against it.
         */
        public String file_md5;
        public String name;
        public String name_en;
        public int status;

        public String getFile_md5() {
            return file_md5;
        }

        public long getFile_size() {
            return file_size;
        }

        public int getId() {
            return id;
        }

        public int getMaterial_id() {
            return material_id;
        }

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }

        public int getOrder() {
            return order;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public void setFile_md5(String file_md5) {
            this.file_md5 = file_md5;
        }

        public void setFile_size(long file_size) {
            this.file_size = file_size;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMaterial_id(int material_id) {
            this.material_id = material_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
