/*
 * Models one item of a story's content list, such as a picture, ware, text, video, comment row or
 * circle. Each kind is named by the string type, and every type string is paired with a numeric
 * *_NUMBER code. The one-argument JSON constructor reads the full content fields, including
 * "picSize" into width and height and "index". The (obj, flag) constructor reads a short ware form
 * instead. The type-only constructors build rows that carry a CommentEntity or VideoItem.
 * writeToParcel and CREATOR must keep the same field order, and only nine fields cross the parcel.
 */
package com.jd.lib.story.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.util.StoryJsonUtils;

public class Product implements Parcelable {
    /**
     * Each type tag is stored in type and paired with a *_NUMBER code. The codes are not in
     * declaration order: circle is 9 and body is 10.
     */
    public static final String PRODUCT_TYPE_SELFIE = "selfie";
    public static final int PRODUCT_TYPE_SELFIE_NUMBER = 1;
    public static final String PRODUCT_TYPE_WARE = "ware";
    public static final int PRODUCT_TYPE_WARE_NUMBER = 2;
    public static final String PRODUCT_TYPE_TEXT = "text";
    public static final int PRODUCT_TYPE_TEXT_NUMBER = 3;
    public static final String PRODUCT_TYPE_VIDEO = "video";
    public static final int PRODUCT_TYPE_VIDEO_NUMBER = 4;
    public static final String Product_TYPE_FAVORITE = "favorite";
    public static final int Product_TYPE_FAVORITE_NUMBER = 5;
    public static final String Product_TYPE_COMMENT_HEADER = "comment_header";
    public static final int Product_TYPE_COMMENT_HEADER_NUMBER = 6;
    public static final String Product_TYPE_COMMENT_ITEM = "comment_item";
    public static final int Product_TYPE_COMMENT_ITEM_NUMBER = 7;
    public static final String Product_TYPE_COMMENT_FOOTER = "comment_footer";
    public static final int Product_TYPE_COMMENT_FOOTER_NUMBER = 8;
    public static final String PRODUCT_TYPE_TEXT_BODY = "body";
    public static final int PRODUCT_TYPE_TEXT_BODY_NUMBER = 10;
    public static final String PRODUCT_TYPE_CIRCLE = "circle";
    public static final int PRODUCT_TYPE_CIRCLE_NUMBER = 9;
    public String id;
    public String name;
    public String price;
    public String imgUrl;
    public String imgText;
    public String isTrueSize;
    public String type;
    public String text;
    public String num;
    public String placeHolder;
    public String mainImg;
    public String promotiondata;
    /**
     * width and height stay 0 unless "picSize" holds a parsable size.
     */
    public int width = 0;
    public int height = 0;
    /**
     * Set from the "index" key or from the three-argument constructor, and 0 when absent.
     */
    public int index = 0;
    /**
     * Set only by the three-argument constructor when its object is a CommentEntity. videoEntitie
     * is set the same way for a VideoItem.
     */
    public CommentEntity commentEntitie = null;
    public VideoItem videoEntitie = null;

    public Product() {
    }

    public Product(JDJSONObject obj) {
        if (obj == null || TextUtils.isEmpty(obj.toString())) {
            return;
        }
        id = StoryJsonUtils.getString(obj, "wareId");
        imgUrl = StoryJsonUtils.getString(obj, "imgURL");
        imgText = StoryJsonUtils.getString(obj, "imgText");
        // A malformed size with an "x", such as "x100", makes parseInt throw out of the
        // constructor.
        getWidthHeight(StoryJsonUtils.getString(obj, "picSize"));
        isTrueSize = StoryJsonUtils.getString(obj, "isAccurate");
        text = StoryJsonUtils.getString(obj, "text");
        name = StoryJsonUtils.getString(obj, "name");
        price = StoryJsonUtils.getString(obj, "price");
        type = StoryJsonUtils.getString(obj, "type");
        placeHolder = StoryJsonUtils.getString(obj, "isPlaceHolder");
        mainImg = StoryJsonUtils.getString(obj, "isMainImg");
        promotiondata = StoryJsonUtils.getString(obj, "promotiondata");
        String str = StoryJsonUtils.getString(obj, "index");
        if (!TextUtils.isEmpty(str)) {
            // A non-numeric index throws NumberFormatException out of the constructor.
            index = Integer.parseInt(str);
        }
    }

    /**
     * flag is never read. It only picks this overload, which takes the name from "wname" and also
     * reads "num", and leaves the image size, text and price unset.
     */
    public Product(JDJSONObject obj, int flag) {
        if (obj == null || TextUtils.isEmpty(obj.toString())) {
            return;
        }
        id = StoryJsonUtils.getString(obj, "wareId");
        imgUrl = StoryJsonUtils.getString(obj, "imgURL");
        num = StoryJsonUtils.getString(obj, "num");
        name = StoryJsonUtils.getString(obj, "wname");
        type = StoryJsonUtils.getString(obj, "type");
    }

    public Product(String type) {
        this.type = type;
    }

    public Product(String type, Object o) {
        // Passes a null index, so index stays 0.
        this(type, o, null);
    }

    public Product(String type, Object o, String index) {
        this.type = type;
        if (!TextUtils.isEmpty(index)) {
            // For example, "3" gives index 3. A null or empty string leaves 0, and non-numeric
            // text throws.
            this.index = Integer.parseInt(index);
        }
        // Any other object, including null, is ignored, and both entity fields stay null.
        if (o instanceof CommentEntity) {
            commentEntitie = (CommentEntity) o;
        } else if (o instanceof VideoItem) {
            videoEntitie = (VideoItem) o;
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * 判断是否是商品类型
     */
    public boolean isWare() {
        // The comparison is case-sensitive, so "Ware" returns false.
        if (!TextUtils.isEmpty(type) && type.equals(PRODUCT_TYPE_WARE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Whether the publisher chose this image as the story's main image ("true").
     */
    public boolean isMainImg() {
        // The literal is the receiver, so a null mainImg gives false, and "TRUE" also gives false.
        return "true".equals(mainImg);
    }

    /**
     * 判断商品是否是占位图
     */
    public boolean isPlaceHolder() {
        // Only the exact string "true" counts.
        return !TextUtils.isEmpty(placeHolder) && placeHolder.equals("true");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // The write order must match the reads in createFromParcel. price, num, placeHolder,
        // mainImg, promotiondata, index and both entities are not written, so they come back as
        // defaults after unparceling.
        dest.writeString(imgUrl);
        dest.writeString(imgText);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(isTrueSize);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(text);
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {

        @Override
        public Product createFromParcel(Parcel source) {
            // Reads the fields in exactly the order writeToParcel wrote them. Reordering either
            // side shifts every later value.
            Product item = new Product();
            item.imgUrl = source.readString();
            item.imgText = source.readString();
            item.name = source.readString();
            item.type = source.readString();
            item.id = source.readString();
            item.isTrueSize = source.readString();
            item.width = source.readInt();
            item.height = source.readInt();
            item.text = source.readString();
            return item;
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }

    };

    private void getWidthHeight(String imgSize) {
        if (!TextUtils.isEmpty(imgSize) && imgSize.contains("x")) {
            // Splits at the last lowercase "x", so "750x1000" gives width 750 and height 1000.
            // "750X1000" contains no lowercase "x" and leaves both at 0.
            width = Integer.parseInt(imgSize.substring(0, imgSize.lastIndexOf("x")));
            height = Integer.parseInt(imgSize.substring(imgSize.lastIndexOf("x") + 1));
        }
    }
}
