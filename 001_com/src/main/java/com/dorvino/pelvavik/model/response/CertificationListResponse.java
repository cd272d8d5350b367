/*
 * Plain holder for a list of UserCertificationVo entries, real_name_list.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.UserCertificationVo;

import java.util.List;


public class CertificationListResponse {
    public List<UserCertificationVo> real_name_list;
}
