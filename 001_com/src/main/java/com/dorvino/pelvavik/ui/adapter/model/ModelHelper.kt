/*
 * Top-level helpers that turn an integer view type into the Chinese labels used for click
 * tracking. viewType2Des returns a layout label and an empty string for unknown types.
 * viewType2TypeDes returns a coarser area label and null for unknown types. Both compare the
 * type's string form against HomePageModelType constants and a few literal codes.
 */
package com.dorvino.pelvavik.ui.adapter.model

import com.pelvavik.library.le_library.config.HomePageModelType

fun viewType2Des(viewType: Int): String =
        when (viewType.toString()) {
            HomePageModelType.MODEL_IMAGE_ONE_GROUP -> "图片 一行一图"
            HomePageModelType.MODEL_IMAGE_TWO_GROUP -> "图片 一行两图"
            HomePageModelType.MODEL_IMAGE_THREE_GROUP -> "图片 一行三图"
            HomePageModelType.MODEL_IMAGE_FOUR_GROUP -> "图片 一行四图"
            HomePageModelType.MODEL_IMAGE_POINT_LEFT_GROUP -> "图片 左一右二"
            HomePageModelType.MODEL_IMAGE_POINT_RIGHT_GROUP -> "图片 左二右一"
            HomePageModelType.MODEL_IMAGE_BANNER_GROUP -> "图片 轮播图"
            HomePageModelType.MODEL_FULL_AD -> "图片活动图"

            HomePageModelType.MODEL_ICON_4_GROUP -> "固定导航 一行四个"
            HomePageModelType.MODEL_ICON_5_GROUP -> "固定导航 一行五个"
            HomePageModelType.MODEL_SCROLL_ICON -> "滑动导航 一行滑动"
            HomePageModelType.MODEL_SCROLL_2_ICON -> "滑动导航 两行滑动"

            HomePageModelType.MODEL_PRODUCT_LIST -> "商品平铺 一行一个"
            // Grid and pager types share one label.
            HomePageModelType.MODEL_PRODUCT_GRID,
            HomePageModelType.MODEL_PRODUCT_PAGER -> "商品平铺 一行两个"
            HomePageModelType.MODEL_PRODUCT_3_CELL -> "商品平铺 一行三个"
            HomePageModelType.MODEL_PRODUCT_4_CELL -> "商品平铺 一行四个"
            HomePageModelType.MODEL_PRODUCT_HORIZONTAL_SCROLLED -> "商品横向滑动"

            "51" -> "图文 一行两列"
            "52" -> "图文 一行三列"
            "53" -> "图文 一行四列"
            "28" -> "秒杀一行两列"
            "29" -> "秒杀一行四列"
            HomePageModelType.MODEL_TIP -> "头条模版"
            else -> ""
        }

/**
 * Returns null rather than an empty string, so callers can tell an unmapped type apart; only
 * banners, icon navigation, the "28"/"29" codes and the tip module are mapped.
 */
fun viewType2TypeDes(viewType: Int): String? =
        when (viewType.toString()) {
            HomePageModelType.MODEL_IMAGE_BANNER_GROUP -> "轮播图"
            HomePageModelType.MODEL_ICON_4_GROUP,
            HomePageModelType.MODEL_ICON_5_GROUP,
            HomePageModelType.MODEL_SCROLL_ICON,
            HomePageModelType.MODEL_SCROLL_2_ICON -> "icon位"

            "28",
            "29" -> "秒杀专区"

            HomePageModelType.MODEL_TIP -> "乐友头条区"
            else -> null
        }
