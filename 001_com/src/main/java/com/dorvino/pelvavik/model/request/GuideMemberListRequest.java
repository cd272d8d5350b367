/*
 * Member list query whose only field, group_id, is set by the constructor.
 */
package com.dorvino.pelvavik.model.request;

public class GuideMemberListRequest {

    public String group_id;

    public GuideMemberListRequest(String group_id) {
        this.group_id = group_id;
    }
}
