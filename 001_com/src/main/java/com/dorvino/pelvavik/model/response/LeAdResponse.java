/*
 * Plain holder for a list of AdData, each with four string fields.
 */
package com.dorvino.pelvavik.model.response;

import java.util.List;

public class LeAdResponse {
    public List<AdData> data;
    public class AdData{
        public String sequence;
        public String pic;
        public String message;
        public String url;
    }

}
