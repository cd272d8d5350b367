/*
 * Keeps one guess-like response in a process-wide enum singleton, and keeps a refresh flag in the
 * static memory cache. The homepage fragment reads the category list to build a sub-category
 * header and reads the advertisement list to mix ads into products. putData replaces the held
 * response. test fills it with generated entries only while nothing is held, so it leaves data
 * from putData in place.
 */
package com.dorvino.pelvavik.ui.fragment.homepage

import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.pelvavik.library.le_library.config.TestImage
import com.pelvavik.library.le_library.model.GuessLikeAdVo
import com.pelvavik.library.le_library.model.GuessLikeCategoryVo
import com.pelvavik.library.le_library.model.GuessLikeSubCategoryListVo
import com.pelvavik.library.le_library.model.GuessLikeSubCategoryVo
import com.pelvavik.library.le_library.model.response.GuessLikeListResponse

enum class GuessLikeCache {
    INSTANCE;

    /**
     * Only putData and test assign this. Null means nothing is cached, and readers then see no
     * categories and no ads.
     */
    var data: GuessLikeListResponse? = null
        private set

    /**
     * Returns false when the flag was never stored, since false is the lookup default.
     */
    fun getRefreshFlag() = CacheMemoryStaticUtils.get("GUESS_LIKE_REFRESH_FLAG", false)

    fun putData(data: GuessLikeListResponse?) {
        this.data = data
    }

    fun putRefreshFlag(isRefresh: Boolean) {
        CacheMemoryStaticUtils.put("GUESS_LIKE_REFRESH_FLAG", isRefresh)
    }

    /**
     * 构造本地假数据
     */
    fun test() {
        // Builds 10 categories with 10 sub-categories each and 40 ads whose images repeat every
        // 10. Type cycles 0, 1, 2 through i % 3.
        if (data == null) {
            data = GuessLikeListResponse()
            val GuessCategoryList: MutableList<GuessLikeCategoryVo> = ArrayList()
            val productAdvertisement: MutableList<GuessLikeAdVo> = ArrayList()

            var i = 0
            while (i < 10) {
                val item = GuessLikeCategoryVo()
                item.title = "主标题$i"
                item.sub_title = "子标题$i"
                item.normal_image_url = TestImage.mUrls[i % 10]
                item.select_image_url = TestImage.mUrls[i % 10 + 1]
                item.type = i % 3
                val category = GuessLikeSubCategoryListVo()
                val subCategoryList = ArrayList<GuessLikeSubCategoryVo>()
                var subIndex = 0
                while (subIndex < 10) {
                    val subItem = GuessLikeSubCategoryVo()
                    subItem.sub_category_name = "分类名字$subIndex"
                    subItem.sub_category_img_url = TestImage.mUrls[subIndex]
                    subCategoryList.add(subItem)
                    subIndex++
                }
                category.sub_category_list = subCategoryList
                item.category = category
                GuessCategoryList.add(item)
                i++
            }
            i = 0
            while (i < 40) {
                val adItem = GuessLikeAdVo()
                adItem.advertisement_image_url = TestImage.mUrls[i % 10]
                productAdvertisement.add(adItem)
                i++
            }
            data!!.category_list = GuessCategoryList
            data!!.advertisement_list = productAdvertisement
        }
    }
}
