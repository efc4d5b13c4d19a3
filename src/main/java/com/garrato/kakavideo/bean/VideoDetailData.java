/*
 * Groups a video's metadata and resource lists. video_info gives a duration and frame_rate.
 * resource_list holds lists of image templates, video entries, mask entries and music entries, and
 * each entry names a file, a type and a layer. The @SerializedName annotation shows the Gson JSON
 * mapping, in which music is read from the "mp3" key. VideoBean implements Comparable, so video
 * and mask lists can be sorted by layer; the other entry types keep layer as a plain field. Every
 * class here implements Serializable.
 */
package com.garrato.kakavideo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoDetailData implements Serializable {

    public VideoInfoBean video_info;
    public ResourceListBean resource_list;
    /**
     * A plain int; no code here compares it or branches on it.
     */
    public int version;

    public ResourceListBean getResource_list() {
        return resource_list;
    }

    public int getVersion() {
        return version;
    }

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public void setResource_list(ResourceListBean resource_list) {
        this.resource_list = resource_list;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVideo_info(VideoInfoBean video_info) {
        this.video_info = video_info;
    }

    public static class VideoInfoBean implements Serializable {

        /**
         * duration is a long while frame_rate is an int; no unit or conversion is applied here.
         */
        public long duration;
        public int frame_rate;

        public long getDuration() {
            return duration;
        }

        public int getFrame_rate() {
            return frame_rate;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setFrame_rate(int frame_rate) {
            this.frame_rate = frame_rate;
        }
    }

    public static class ResourceListBean implements Serializable {
        public List<ImageTemplateBean> image_template;
        public List<VideoBean> video;
        /**
         * Uses the same VideoBean type as video, so mask entries also carry mask_id and sort by
         * layer in the same way.
         */
        public List<VideoBean> mask;
        /**
         * Gson reads and writes this field under the JSON key "mp3", so a payload must use "mp3"
         * rather than "music" for the field to be filled. Java code still uses the name music
         * through getMusic and setMusic.
         */
        @SerializedName("mp3")
        public List<LayerBean> music;

        public List<ImageTemplateBean> getImage_template() {
            return image_template;
        }

        public List<VideoBean> getMask() {
            return mask;
        }

        public List<LayerBean> getMusic() {
            return music;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public void setImage_template(List<ImageTemplateBean> image_template) {
            this.image_template = image_template;
        }

        public void setMusic(List<LayerBean> music) {
            this.music = music;
        }

        public void setVideo(List<VideoBean> video) {
            this.video = video;
        }

        public static class ImageTemplateBean implements Serializable {

            public int id;
            public String filename;
            public int type;
            public int layer;
            /**
             * Reuses the DrawInfoBean type nested in PicDetailData, so any change to that class
             * changes what this list holds.
             */
            public List<PicDetailData.DataBean.MaterialInfoBean.DrawInfoBean> draw_info;

            public List<PicDetailData.DataBean.MaterialInfoBean.DrawInfoBean> getDraw_info() {
                return draw_info;
            }

            public String getFilename() {
                return filename;
            }

            public int getId() {
                return id;
            }

            public int getLayer() {
                return layer;
            }

            public int getType() {
                return type;
            }

            public void setDraw_info(List<PicDetailData.DataBean.MaterialInfoBean.DrawInfoBean> draw_info) {
                this.draw_info = draw_info;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLayer(int layer) {
                this.layer = layer;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Compares by layer only, so Collections.sort on video or mask orders entries from lowest
         * to highest layer. Entries with equal layers compare as 0 even when their ids or
         * filenames differ.
         */
        public static class VideoBean implements Comparable<VideoBean>, Serializable {

            public int id;
            public String filename;
            public int type;
            public int mask_id;
            /**
             * Defaults to 0, so an entry whose layer is never set sorts together with the layer 0
             * entries.
             */
            public int layer = 0;

            public String getFilename() {
                return filename;
            }

            public int getId() {
                return id;
            }

            public int getLayer() {
                return layer;
            }

            public int getMask_id() {
                return mask_id;
            }

            public int getType() {
                return type;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLayer(int layer) {
                this.layer = layer;
            }

            public void setType(int type) {
                this.type = type;
            }

            @Override
            public int compareTo(VideoBean o) {
                // The sign of the subtraction gives the order: layer 3 against layer 1 returns 2,
                // so 3 sorts after 1. The sign is correct while the difference fits in an int,
                // which holds whenever both layers lie in -1073741824..1073741823.
                return this.layer - o.layer;
            }
        }

        /**
         * Has the same shape as ImageTemplateBean minus draw_info and does not implement
         * Comparable, so a music list needs an explicit Comparator to be sorted.
         */
        public static class LayerBean implements Serializable {

            public int id;
            public String filename;
            public int type;
            public int layer;

            public String getFilename() {
                return filename;
            }

            public int getId() {
                return id;
            }

            public int getLayer() {
                return layer;
            }

            public int getType() {
                return type;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLayer(int layer) {
                this.layer = layer;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
