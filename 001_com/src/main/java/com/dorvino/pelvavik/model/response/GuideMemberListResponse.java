/*
 * Extends BaseResponse; body, a non-static inner class named Body, holds one list of GroupMemberVo
 * members.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.GroupMemberVo;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.List;

public class GuideMemberListResponse extends BaseResponse {
    public Body body;
    public class Body{
        public List<GroupMemberVo> members;
    }
}
