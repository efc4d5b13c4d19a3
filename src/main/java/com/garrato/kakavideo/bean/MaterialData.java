/*
 * Models a response envelope (code, data, msg). Its data part carries a post block, a request
 * time, an untyped category list and a list of effect materials, and each effect material holds
 * drawing entries. Every class is a plain holder: fields are public and each getter or setter only
 * reads or assigns one field, so callers may use either path and nothing is checked or copied.
 * Only the innermost DrawInfoBean implements Parcelable. It writes and reads its 17 fields in one
 * fixed order, so it can go through a Parcel on its own or inside a list.
 */
package com.garrato.kakavideo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level holder. Until set, code is 0 and data and msg are null, so a caller of getData() must
 * handle null before reading deeper.
 */
public class MaterialData {

    public int code;
    public DataBean data;
    public String msg;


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

    /**
     * Static nested, so instances need no MaterialData to be created. Both lists may be null or
     * empty, and the getters hand back the stored list itself, so changes made through a getter's
     * result show up in this object.
     */
    public static class DataBean {

        public PostBean post;
        /**
         * Kept as a String; nothing here parses or checks it.
         */
        public String request_time;
        /**
         * The wildcard type lets any list be stored, but through this reference elements can be
         * read only as Object and only null can be added.
         */
        public List<?> effect_material_cat_list;
        public List<EffectMaterialListBean> effect_material_list;

        public List<?> getEffect_material_cat_list() {
            return effect_material_cat_list;
        }

        public List<EffectMaterialListBean> getEffect_material_list() {
            return effect_material_list;
        }

        public PostBean getPost() {
            return post;
        }

        public String getRequest_time() {
            return request_time;
        }

        public void setEffect_material_cat_list(List<?> effect_material_cat_list) {
            this.effect_material_cat_list = effect_material_cat_list;
        }

        public void setEffect_material_list(List<EffectMaterialListBean> effect_material_list) {
            this.effect_material_list = effect_material_list;
        }

        public void setPost(PostBean post) {
            this.post = post;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        /**
         * Four String fields, each null until set; there is no validation of any of them.
         */
        public static class PostBean {

            public String platform;
            public String token;
            public String type;
            public String version;

            public String getPlatform() {
                return platform;
            }

            public String getToken() {
                return token;
            }

            public String getType() {
                return type;
            }

            public String getVersion() {
                return version;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }

        /**
         * Next to the data fields, showProgressbar and click are two flags that start false. Only
         * their setters or direct field writes change them; nothing here derives them from the
         * other fields.
         */
        public static class EffectMaterialListBean{
            public int cat_id;
            public String cover_image;
            public int id;
            public String name;
            public String source_file;
            public int type;
            public int view_type;

            /**
             * May be null; its entries are the Parcelable DrawInfoBean declared below.
             */
            public List<DrawInfoBean> draw_info;

            public boolean showProgressbar;
            public boolean click;

            public boolean isShowProgressbar() {
                return showProgressbar;
            }

            public void setShowProgressbar(boolean showProgressbar) {
                this.showProgressbar = showProgressbar;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }

            public int getCat_id() {
                return cat_id;
            }

            public String getCover_image() {
                return cover_image;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSource_file() {
                return source_file;
            }

            public int getType() {
                return type;
            }

            public int getView_type() {
                return view_type;
            }

            public List<DrawInfoBean> getDraw_info() {
                return draw_info;
            }

            public void setCat_id(int cat_id) {
                this.cat_id = cat_id;
            }

            public void setCover_image(String cover_image) {
                this.cover_image = cover_image;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSource_file(String source_file) {
                this.source_file = source_file;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setView_type(int view_type) {
                this.view_type = view_type;
            }

            public void setDraw_info(List<DrawInfoBean> draw_info) {
                this.draw_info = draw_info;
            }

            /**
             * Parcelable entry with 11 int and 6 String fields. The only constructor takes a
             * Parcel, so Java supplies no no-argument constructor and new DrawInfoBean() does not
             * compile; instances come from that constructor or from CREATOR.
             */
            public static class DrawInfoBean implements Parcelable {
                public int id;
                public int poster_id;
                public int type;
                public String name;
                public int x;
                public int y;
                public int align;
                public String content;
                public String content_data;
                public String font;
                public int font_size;
                public String color;
                public String image_url;
                public int width;
                public int height;
                public int is_radius;
                public int radius_border;

                // Read order must match writeToParcel
                public DrawInfoBean(Parcel in) {
                    // Reads are positional and the Parcel holds no field names. If writeToParcel
                    // wrote id=7 then poster_id=3 but this read poster_id first, poster_id would
                    // get 7 and id 3 with no error. An int/String mismatch would shift every later
                    // value.
                    id = in.readInt();
                    poster_id = in.readInt();
                    type = in.readInt();
                    // readString returns null where null was written, so a null String field stays
                    // null across a round trip.
                    name = in.readString();
                    x = in.readInt();
                    y = in.readInt();
                    align = in.readInt();
                    content = in.readString();
                    content_data = in.readString();
                    font = in.readString();
                    font_size = in.readInt();
                    color = in.readString();
                    image_url = in.readString();
                    width = in.readInt();
                    height = in.readInt();
                    is_radius = in.readInt();
                    radius_border = in.readInt();
                }

                /**
                 * Android looks up this public static field named CREATOR to rebuild objects.
                 * createFromParcel delegates to the Parcel constructor, so the read order is kept
                 * in one place.
                 */
                public static final Creator<DrawInfoBean> CREATOR = new Creator<DrawInfoBean>() {
                    @Override
                    public DrawInfoBean createFromParcel(Parcel in) {
                        return new DrawInfoBean(in);
                    }

                    @Override
                    public DrawInfoBean[] newArray(int size) {
                        // The returned array has size slots, all null.
                        return new DrawInfoBean[size];
                    }
                };

                public int getAlign() {
                    return align;
                }

                public String getColor() {
                    return color;
                }

                public String getContent() {
                    return content;
                }

                public String getContent_data() {
                    return content_data;
                }

                public String getFont() {
                    return font;
                }

                public int getFont_size() {
                    return font_size;
                }

                public int getHeight() {
                    return height;
                }

                public int getId() {
                    return id;
                }

                public String getImage_url() {
                    return image_url;
                }

                public int getIs_radius() {
                    return is_radius;
                }

                public String getName() {
                    return name;
                }

                public int getPoster_id() {
                    return poster_id;
                }

                public int getRadius_border() {
                    return radius_border;
                }

                public int getType() {
                    return type;
                }

                public int getWidth() {
                    return width;
                }

                public int getX() {
                    return x;
                }

                public int getY() {
                    return y;
                }

                public void setAlign(int align) {
                    this.align = align;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setContent_data(String content_data) {
                    this.content_data = content_data;
                }

                public void setFont(String font) {
                    this.font = font;
                }

                public void setFont_size(int font_size) {
                    this.font_size = font_size;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }

                public void setIs_radius(int is_radius) {
                    this.is_radius = is_radius;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPoster_id(int poster_id) {
                    this.poster_id = poster_id;
                }

                public void setRadius_border(int radius_border) {
                    this.radius_border = radius_border;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public void setX(int x) {
                    this.x = x;
                }

                public void setY(int y) {
                    this.y = y;
                }

                /**
                 * Returns 0 because none of the fields is a file descriptor.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes the 17 fields in the exact order the Parcel constructor reads them,
                    // and flags is not used. Adding a field means adding a write here and a read
                    // at the matching position there.
                    dest.writeInt(id);
                    dest.writeInt(poster_id);
                    dest.writeInt(type);
                    // writeString accepts null, so a null name is written and later read back as
                    // null.
                    dest.writeString(name);
                    dest.writeInt(x);
                    dest.writeInt(y);
                    dest.writeInt(align);
                    dest.writeString(content);
                    dest.writeString(content_data);
                    dest.writeString(font);
                    dest.writeInt(font_size);
                    dest.writeString(color);
                    dest.writeString(image_url);
                    dest.writeInt(width);
                    dest.writeInt(height);
                    dest.writeInt(is_radius);
                    dest.writeInt(radius_border);
                }
            }
        }

    }
}
