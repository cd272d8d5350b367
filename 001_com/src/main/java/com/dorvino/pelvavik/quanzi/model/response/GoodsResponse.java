package com.dorvino.pelvavik.quanzi.model.response;

/** A product to tag a picture with (the user's bought products or a search hit). */
public class GoodsResponse {
    private String sku;
    private String title;
    private String mainphoto;
    private String mfctname;
    private String mfct_name;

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

    public String getMfctname() {
        return mfctname;
    }

    public String getMfct_name() {
        return mfct_name;
    }
}
