package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/** A page of the topics a user follows. */
public class PersonalAttentionDataPostListResponse extends BaseResponse {
    private List<PostDataBean> postData = new ArrayList<>();

    public List<PostDataBean> getPostData() {
        return postData;
    }

    public void setPostData(List<PostDataBean> postData) {
        this.postData = postData;
    }

    /** A followed topic and its number of posts. */
    public static class PostDataBean {
        private String topic_id;
        private String title;
        private String pic;
        private String picCount;

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPicCount() {
            return picCount;
        }

        public void setPicCount(String picCount) {
            this.picCount = picCount;
        }

    }
}
