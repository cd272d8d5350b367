/*
 * Hotfix entry that adds a string map to the inherited fields.
 */
package com.dalsaza.libs.core.comm.hotfix;

import java.util.HashMap;

public class HotFixVo extends BaseHotfixVo {
    public HashMap<String, String> hotfixMap;
}
