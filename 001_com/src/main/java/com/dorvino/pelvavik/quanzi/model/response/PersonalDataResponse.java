package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

/** A user's profile head: the user and the counts. */
public class PersonalDataResponse extends BaseResponse {
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /** The user and the counts (follows, fans, likes). */
    public static class UserInfoBean {
        private String uid;
        private String username;
        private String avatar;
        private String baby_age;
        private String attention;
        private String follow;
        private String praise;
        private int isFollow;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBaby_age() {
            return baby_age;
        }

        public void setBaby_age(String baby_age) {
            this.baby_age = baby_age;
        }

        public String getAttention() {
            return attention;
        }

        public String getFollow() {
            return follow;
        }

        public String getPraise() {
            return praise;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

    }
}
