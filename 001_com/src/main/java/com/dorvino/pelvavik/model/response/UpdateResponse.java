/*
 * Response whose body, a non-static UpdateRequestBody, describes an available update: version,
 * detail, download and hotfix URLs, title, update_way and user_msg_status codes, and a long size.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class UpdateResponse extends BaseResponse {

    public class UpdateRequestBody {
        public String version;
        public String detail;
        public String download_url;
        //标题
        public String title;
        //update_way，（1：升级后后台提示，2：提示升级但不强制，3.提示并强制，4.静默安装）
        public int update_way;
        //0升级之后不弹消息 1升级之后弹消息
        public int user_msg_status;
        //文件大小
        public long size;
        //资源更新包
        public String hotfix_url;
    }

    public UpdateRequestBody body;
}
