/*
 * Holds one user entry: ids, name, avatar, counts and a follow flag as strings, plus a list of
 * images. The image list is guarded so that neither setPic nor getPic hands out null: the setter
 * replaces null with an empty list, and the getter falls back to a fresh empty list.
 */
package com.dorvino.pelvavik.quanzi.model.response;

import com.dorvino.pelvavik.quanzi.imageselector.bean.Image;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class TalentResponse extends BaseResponse {
    private String fashonlable;
    private String uid;
    private String username;
    private String praise_num;
    private String avatar;
    private List<Image> pic = new ArrayList<>();
    private String countNumber;
    private String isFollow;

    public String getAvatar() {
        return avatar;
    }

    public String getCountNumber() {
        return countNumber;
    }

    public String getFashonlable() {
        return fashonlable;
    }

    public String getIsFollow() {
        return isFollow;
    }

    /**
     * Builds an empty list on every call but returns it only when pic is null. Items added to that
     * fallback list are not kept, because it is never stored in pic.
     */
    public List<Image> getPic() {
        List<Image> images = new ArrayList<>();
        if (pic != null) {
            return pic;
        }
        return images;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCountNumber(String countNumber) {
        this.countNumber = countNumber;
    }

    public void setFashonlable(String fashonlable) {
        this.fashonlable = fashonlable;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * A null argument becomes a new empty list, so pic stays non-null after any call here. For
     * example, setPic(null) followed by getPic() returns a stored empty list.
     */
    public void setPic(List<Image> pic) {
        if (pic == null) {
            this.pic = new ArrayList<>();
        } else {
            this.pic = pic;
        }
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "TalentResponse{" +
                "fashonlable='" + fashonlable + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", praise_num='" + praise_num + '\'' +
                ", avatar='" + avatar + '\'' +
                ", pic=" + pic +
                ", countNumber='" + countNumber + '\'' +
                ", isFollow='" + isFollow + '\'' +
                '}';
    }
}
