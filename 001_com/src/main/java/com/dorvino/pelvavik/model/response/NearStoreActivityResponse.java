/*
 * Holds one page of NearStoreActivityVo entries in activites, with page_index and an is_end flag.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.NearStoreActivityVo;

import java.util.List;

public class NearStoreActivityResponse {
    public boolean is_end;
    public int page_index;
    public List<NearStoreActivityVo> activites;
}
