/*
 * Sign-in screen data: description, signed flag, cells, rule text and reminder flag, plus nested
 * title and content texts and share link texts.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.SignCellVo;

import java.util.List;

public class SignGetInfoResponse {
    public String sign_des;
    public boolean is_signed;
    public List<SignCellVo> cells;
    public String sign_rule;
    public SignInfo sign_info;
    public ShareInfo share_info;
    public boolean remind_me;

    public class SignInfo {
        public String title;
        public String content1;
        public String content2;
    }

    public class ShareInfo {
        public String share_url;
        public String share_title;
        public String share_content;
    }
}
