/*
 * Tip module with a title, a tag colour and a list of HomeTipVo entries.
 */
package com.pelvavik.library.le_library.model;

import java.util.List;

public class HomeTipModuleVo {
    public String title;
    public String tag_color;
    public List<HomeTipVo> content_list;
}
