/*
 * Extends BasePagingResponse with a nullable product list; the superclass is built with no
 * arguments.
 */
package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.HomePageModelProductVo
import com.pelvavik.library.le_library.model.response.BasePagingResponse

class GuessLikeResponse(
    val product_list: List<HomePageModelProductVo>?
) : BasePagingResponse()
