package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/** A post's page: author, text, pictures with their tags, video, products, counts and the reader's like and follow. */
public class PostDetailsResponse extends BaseResponse {
    private String post_id;
    private String uid;
    private String username;
    private String avatar;
    private String baby_age;
    private String type;
    private String title;
    private String topic_id;
    private String content;
    private String dateline;
    private List<PicBean> pic = new ArrayList<>();
    private String av_url;
    private String video;
    private String praise_num;
    private String comment_num;
    private int isPraise;
    private int isFollow;
    private List<ProductInfoBean> productInfo = new ArrayList<>();

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public List<PicBean> getPic() {
        return pic;
    }

    public void setPic(List<PicBean> pic) {
        this.pic = pic;
    }

    public String getAv_url() {
        return av_url;
    }

    public void setAv_url(String av_url) {
        this.av_url = av_url;
    }

    public String getVideo() {
        return video;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public List<ProductInfoBean> getProductInfo() {
        return productInfo;
    }

    /** A picture of the post and its tags. */
    public static class PicBean {
        private String pic;
        private int width;
        private int height;
        private List<TagsBean> tags = new ArrayList<>();

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }


        /** A tag on a picture: its text, where it sits (fractions of the picture), its kind, whether its label shows on the left (isReverse false) and its product. */
        public static class TagsBean {
            private String title;
            private String lnx;
            private String lny;
            private int type;
            private boolean isReverse;
            private String productid;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLnx() {
                return lnx;
            }

            public void setLnx(String lnx) {
                this.lnx = lnx;
            }

            public String getLny() {
                return lny;
            }

            public void setLny(String lny) {
                this.lny = lny;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public boolean getIsReverse() {
                return isReverse;
            }

            public String getProductid() {
                return productid;
            }

        }
    }

    /** A product tagged in the post. */
    public static class ProductInfoBean {
        private String sku;
        private String title;
        private String mainphoto;
        private String price;
        private String listprice;
        private String prodcutsellamount;

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMainphoto() {
            return mainphoto;
        }

        public void setMainphoto(String mainphoto) {
            this.mainphoto = mainphoto;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getListprice() {
            return listprice;
        }

        public String getProdcutsellamount() {
            return prodcutsellamount;
        }

    }
}
