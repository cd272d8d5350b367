/*
 * Plain holder for a list of FlashPostageVo freight entries, without BaseResponse.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.FlashPostageVo;

import java.util.List;

public class ProductFlashFreightResponse {
	public List<FlashPostageVo> freight_list;
}
