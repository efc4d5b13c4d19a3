/*
 * Models a response envelope (code, data, msg) for one material. Its data part carries the
 * material record, a post block and a request time, and the record holds a list of drawing
 * entries. All holders are plain: public fields with getters and setters that read or assign a
 * single field, with no checks or copies. The innermost DrawInfoBean implements both Parcelable
 * and Serializable. Parcel transport goes through writeToParcel and the matching constructor in a
 * fixed order of 40 values, while Java serialization writes the fields by reflection and ignores
 * that order. It is a separate class from MaterialData's DrawInfoBean, with a different field set
 * and its own CREATOR, so the two Parcel layouts cannot be swapped.
 */
package com.garrato.kakavideo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Until assigned, code is 0 and data and msg are null, so callers of getData() must handle null.
 */
public class PicDetailData {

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
     * Holds a single material record, whereas MaterialData's DataBean holds a list; any of the
     * three fields may be null.
     */
    public static class DataBean {

        public MaterialInfoBean material_info;
        public PostBean post;
        /**
         * Kept as a String; nothing here parses it.
         */
        public String request_time;

        public MaterialInfoBean getMaterial_info() {
            return material_info;
        }

        public PostBean getPost() {
            return post;
        }

        public String getRequest_time() {
            return request_time;
        }

        public void setMaterial_info(MaterialInfoBean material_info) {
            this.material_info = material_info;
        }

        public void setPost(PostBean post) {
            this.post = post;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        /**
         * Same shape as MaterialData's PostBean, except that the fourth String is id rather than
         * type.
         */
        public static class PostBean {

            public String platform;
            public String token;
            public String id;
            public String version;

            public String getPlatform() {
                return platform;
            }

            public String getToken() {
                return token;
            }

            public String getId() {
                return id;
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

            public void setId(String id) {
                this.id = id;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }

        /**
         * Implements neither Serializable nor Parcelable. Only its DrawInfoBean entries, not the
         * record as a whole, can go through a Parcel or Java serialization.
         */
        public static class MaterialInfoBean {

            public int id;
            public int cat_id;
            public int type;
            public int view_type;
            public String title;
            public String description;
            public String cover_image;
            public String source_file;
            public int adjustment;
            public String video;
            public int favorite_status;
            public String share_url;
            /**
             * Separate from favorite_status; the two ints are set independently and nothing here
             * keeps them consistent.
             */
            public int material_favorite_id;

            public int getMaterial_favorite_id() {
                return material_favorite_id;
            }

            public void setMaterial_favorite_id(int material_favorite_id) {
                this.material_favorite_id = material_favorite_id;
            }

            /**
             * Declared after the favorite-id accessors but still an ordinary field. It may be
             * null, and getDraw_info returns the stored list itself, not a copy.
             */
            public List<DrawInfoBean> draw_info;


            public int getId() {
                return id;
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

            public String getSource_file() {
                return source_file;
            }

            public int getAdjustment() {
                return adjustment;
            }

            public String getVideo() {
                return video;
            }

            public int getFavorite_status() {
                return favorite_status;
            }

            public List<DrawInfoBean> getDraw_info() {
                return draw_info;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setId(int id) {
                this.id = id;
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

            public void setSource_file(String source_file) {
                this.source_file = source_file;
            }

            public void setAdjustment(int adjustment) {
                this.adjustment = adjustment;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public void setFavorite_status(int favorite_status) {
                this.favorite_status = favorite_status;
            }


            public void setDraw_info(List<DrawInfoBean> draw_info) {
                this.draw_info = draw_info;
            }

            /**
             * Holds 31 int and 9 String fields. The only constructor takes a Parcel, so there is
             * no no-argument constructor. It is Serializable with no serialVersionUID, so the
             * runtime computes one from the class shape, and field changes stop earlier serialized
             * bytes from reading back.
             */
            public static class DrawInfoBean implements Parcelable, Serializable {

                /**
                 * ctime and cdatetime are independent fields; nothing here derives one from the
                 * other.
                 */
                public int ctime;
                public String cdatetime;
                public int resource_type;
                public int id;
                public String color;
                public String content;
                public String content_data;
                public String debug_user;
                public String font;
                public int font_size;
                public int height;
                public String image_url;
                public int is_radius;
                public String name;
                /**
                 * A plain int on each entry; nothing here sorts draw_info by it.
                 */
                public int order;
                public int radius_border;
                public int resource_id;
                public int status;
                public int type;
                public int width;
                public int x;
                public int y;
                public int align;
                public int is_topside;
                public int letter_spacing;
                public int text_align;
                public int text_line_spacing;
                /**
                 * The only text_ field stored as a String; the other text_ fields are ints.
                 */
                public String text_background;
                public int text_valign;
                public int text_opacity;

                /**
                 * The fields from valign on are listed apart from the rest but go through the
                 * Parcel like the others. valign is written right after align, and gaussian_blur
                 * is the last value.
                 */
                public int valign;
                public int is_qrcode;
                public int orientation;
                public int is_gaussian_blur;
                public int is_readonly;
                public int is_multiline;
                public int is_copyright;
                public int is_lowest;
                public int font_file_size;
                public int gaussian_blur;

                public int getValign() {
                    return valign;
                }

                public void setValign(int valign) {
                    this.valign = valign;
                }

                public int getIs_qrcode() {
                    return is_qrcode;
                }

                public void setIs_qrcode(int is_qrcode) {
                    this.is_qrcode = is_qrcode;
                }

                public int getOrientation() {
                    return orientation;
                }

                public void setOrientation(int orientation) {
                    this.orientation = orientation;
                }

                public int getIs_gaussian_blur() {
                    return is_gaussian_blur;
                }

                public void setIs_gaussian_blur(int is_gaussian_blur) {
                    this.is_gaussian_blur = is_gaussian_blur;
                }

                public int getIs_readonly() {
                    return is_readonly;
                }

                public void setIs_readonly(int is_readonly) {
                    this.is_readonly = is_readonly;
                }

                public int getIs_multiline() {
                    return is_multiline;
                }

                public void setIs_multiline(int is_multiline) {
                    this.is_multiline = is_multiline;
                }

                public int getIs_copyright() {
                    return is_copyright;
                }

                public void setIs_copyright(int is_copyright) {
                    this.is_copyright = is_copyright;
                }

                public int getIs_lowest() {
                    return is_lowest;
                }

                public void setIs_lowest(int is_lowest) {
                    this.is_lowest = is_lowest;
                }

                public int getFont_file_size() {
                    return font_file_size;
                }

                public void setFont_file_size(int font_file_size) {
                    this.font_file_size = font_file_size;
                }

                public int getGaussian_blur() {
                    return gaussian_blur;
                }

                public void setGaussian_blur(int gaussian_blur) {
                    this.gaussian_blur = gaussian_blur;
                }

                public int getCtime() {
                    return ctime;
                }

                public String getCdatetime() {
                    return cdatetime;
                }

                public int getResource_type() {
                    return resource_type;
                }

                public int getId() {
                    return id;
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

                /**
                 * Returned as stored, so it may be null.
                 */
                public String getDebug_user() {
                    return debug_user;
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

                public String getImage_url() {
                    return image_url;
                }

                public int getIs_radius() {
                    return is_radius;
                }

                public String getName() {
                    return name;
                }

                public int getOrder() {
                    return order;
                }

                public int getRadius_border() {
                    return radius_border;
                }

                public int getResource_id() {
                    return resource_id;
                }

                public int getStatus() {
                    return status;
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

                public int getAlign() {
                    return align;
                }

                public int getIs_topside() {
                    return is_topside;
                }

                public int getLetter_spacing() {
                    return letter_spacing;
                }

                public int getText_align() {
                    return text_align;
                }

                public int getText_line_spacing() {
                    return text_line_spacing;
                }

                public String getText_background() {
                    return text_background;
                }

                public int getText_valign() {
                    return text_valign;
                }

                public int getText_opacity() {
                    return text_opacity;
                }

                public void setCtime(int ctime) {
                    this.ctime = ctime;
                }

                public void setCdatetime(String cdatetime) {
                    this.cdatetime = cdatetime;
                }

                public void setResource_type(int resource_type) {
                    this.resource_type = resource_type;
                }

                public void setId(int id) {
                    this.id = id;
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

                public void setDebug_user(String debug_user) {
                    this.debug_user = debug_user;
                }

                public void setFont(String font) {
                    this.font = font;
                }

                /**
                 * Stores any int unchanged; no range is enforced, so 0 or a negative size is kept.
                 */
                public void setFont_size(int font_size) {
                    this.font_size = font_size;
                }

                public void setHeight(int height) {
                    this.height = height;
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

                public void setOrder(int order) {
                    this.order = order;
                }

                public void setRadius_border(int radius_border) {
                    this.radius_border = radius_border;
                }

                public void setResource_id(int resource_id) {
                    this.resource_id = resource_id;
                }

                public void setStatus(int status) {
                    this.status = status;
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

                public void setAlign(int align) {
                    this.align = align;
                }

                public void setIs_topside(int is_topside) {
                    this.is_topside = is_topside;
                }

                public void setLetter_spacing(int letter_spacing) {
                    this.letter_spacing = letter_spacing;
                }

                public void setText_align(int text_align) {
                    this.text_align = text_align;
                }

                public void setText_line_spacing(int text_line_spacing) {
                    this.text_line_spacing = text_line_spacing;
                }

                public void setText_background(String text_background) {
                    this.text_background = text_background;
                }

                public void setText_valign(int text_valign) {
                    this.text_valign = text_valign;
                }

                /**
                 * No range check: a value such as -5 or 300 is kept exactly as given.
                 */
                public void setText_opacity(int text_opacity) {
                    this.text_opacity = text_opacity;
                }

                /**
                 * Returns 0 because no field is a file descriptor.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes all 40 fields, 31 ints and 9 Strings, in an order that differs from
                    // the declaration order; flags is unused. The Parcel constructor reads the
                    // same sequence, so a new field needs a write here and a read at the same
                    // position there.
                    dest.writeInt(this.id);
                    dest.writeInt(this.resource_type);
                    dest.writeInt(this.resource_id);
                    dest.writeInt(this.type);
                    dest.writeString(this.name);
                    // y is written before x, and the reader also takes y first, so the coordinates
                    // land correctly. Changing only one side would silently exchange them: x=10,
                    // y=20 would come back as x=20, y=10.
                    dest.writeInt(this.y);
                    dest.writeInt(this.x);
                    dest.writeInt(this.align);
                    dest.writeInt(this.valign);
                    dest.writeString(this.content);
                    dest.writeString(this.content_data);
                    dest.writeString(this.font);
                    dest.writeInt(this.font_size);
                    dest.writeString(this.color);
                    dest.writeString(this.image_url);
                    dest.writeInt(this.width);
                    dest.writeInt(this.height);
                    dest.writeInt(this.is_radius);
                    dest.writeInt(this.radius_border);
                    dest.writeInt(this.is_qrcode);
                    // debug_user is a String between two ints. Moving it on only one side would
                    // make every later int and String misread.
                    dest.writeString(this.debug_user);
                    dest.writeInt(this.order);
                    dest.writeInt(this.status);
                    dest.writeInt(this.ctime);
                    dest.writeString(this.cdatetime);
                    dest.writeInt(this.orientation);
                    dest.writeInt(this.is_gaussian_blur);
                    dest.writeInt(this.is_readonly);
                    dest.writeInt(this.is_multiline);
                    dest.writeInt(this.text_align);
                    dest.writeInt(this.text_valign);
                    dest.writeInt(this.text_line_spacing);
                    dest.writeString(this.text_background);
                    dest.writeInt(this.is_copyright);
                    dest.writeInt(this.is_topside);
                    dest.writeInt(this.is_lowest);
                    dest.writeInt(this.letter_spacing);
                    dest.writeInt(this.text_opacity);
                    dest.writeInt(this.font_file_size);
                    // Last value written, so the matching read must also stay last.
                    dest.writeInt(this.gaussian_blur);
                }

                // Read order must match writeToParcel
                public DrawInfoBean(Parcel in) {
                    // Mirrors writeToParcel value for value. readString returns null wherever null
                    // was written, so null Strings survive the round trip.
                    this.id = in.readInt();
                    this.resource_type = in.readInt();
                    this.resource_id = in.readInt();
                    this.type = in.readInt();
                    this.name = in.readString();
                    // Takes y before x to match the write order.
                    this.y = in.readInt();
                    this.x = in.readInt();
                    this.align = in.readInt();
                    this.valign = in.readInt();
                    this.content = in.readString();
                    this.content_data = in.readString();
                    this.font = in.readString();
                    this.font_size = in.readInt();
                    this.color = in.readString();
                    this.image_url = in.readString();
                    this.width = in.readInt();
                    this.height = in.readInt();
                    this.is_radius = in.readInt();
                    this.radius_border = in.readInt();
                    this.is_qrcode = in.readInt();
                    this.debug_user = in.readString();
                    this.order = in.readInt();
                    this.status = in.readInt();
                    this.ctime = in.readInt();
                    this.cdatetime = in.readString();
                    this.orientation = in.readInt();
                    this.is_gaussian_blur = in.readInt();
                    this.is_readonly = in.readInt();
                    this.is_multiline = in.readInt();
                    this.text_align = in.readInt();
                    this.text_valign = in.readInt();
                    this.text_line_spacing = in.readInt();
                    this.text_background = in.readString();
                    this.is_copyright = in.readInt();
                    this.is_topside = in.readInt();
                    this.is_lowest = in.readInt();
                    this.letter_spacing = in.readInt();
                    this.text_opacity = in.readInt();
                    this.font_file_size = in.readInt();
                    // Last read, paired with gaussian_blur as the last write.
                    this.gaussian_blur = in.readInt();
                }

                /**
                 * Android looks up this public static CREATOR field to rebuild a DrawInfoBean from
                 * a Parcel, and createFromParcel delegates to the Parcel constructor. Being
                 * static, it is not part of the Serializable form.
                 */
                public static final Creator<DrawInfoBean> CREATOR = new Creator<DrawInfoBean>() {
                    @Override
                    public DrawInfoBean createFromParcel(Parcel source) {
                        return new DrawInfoBean(source);
                    }

                    @Override
                    public DrawInfoBean[] newArray(int size) {
                        // The returned array has size slots, all null.
                        return new DrawInfoBean[size];
                    }
                };
            }
        }
    }

}
