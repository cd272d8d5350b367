/*
 * Hotfix entry list together with a string-to-string mapping.
 */
package com.dalsaza.libs.core.comm.hotfix;

import java.util.HashMap;
import java.util.List;

public class HotFixResponse {

    public List<HotFixVo> hotFixList;
    public HashMap<String, String> bus_mapping;

}
