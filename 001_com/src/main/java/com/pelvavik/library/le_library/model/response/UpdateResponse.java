/*
 * Response envelope whose body describes an available update.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class UpdateResponse extends BaseResponse{

    public UpdateRequestBody body;

    public class UpdateRequestBody{
        public String version;
        public int update_way;
        public String title;
        public String detail;
        public String download_url;
        public String hotfix_url;
        public int user_msg_status;
        /**
         * The size is a long, so values above the int range are kept intact.
         */
        public long size;
    }
}
