/*
 * Pairs one TopicInfoVo with a list of AttentionDataResponse items in comm. Both start as new,
 * empty objects, so the getters return non-null values until a setter stores null.
 */
package com.dorvino.pelvavik.quanzi.model.response;

import com.dorvino.pelvavik.quanzi.model.TopicInfoVo;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class TopicInfoResponse extends BaseResponse {
    private TopicInfoVo topicInfo = new TopicInfoVo();
    private List<AttentionDataResponse> comm = new ArrayList<>();

    public List<AttentionDataResponse> getComm() {
        return comm;
    }

    public TopicInfoVo getTopicInfo() {
        return topicInfo;
    }

    public void setComm(List<AttentionDataResponse> comm) {
        this.comm = comm;
    }

    public void setTopicInfo(TopicInfoVo topicInfo) {
        this.topicInfo = topicInfo;
    }
}
