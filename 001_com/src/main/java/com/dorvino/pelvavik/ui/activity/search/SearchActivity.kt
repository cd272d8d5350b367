package com.dorvino.pelvavik.ui.activity.search

import com.dorvino.pelvavik.model.JsKeyValueEntity

/**
 * 筛选条件, 将某些key的value从List中查找, 某些不在List中的直接不处理
 */
fun HashMap<String, List<String>>.filterChecked(filterList: List<JsKeyValueEntity>){
    // Only keys in the request map are processed; keys absent from it keep their existing checked
    // flags.
    this.forEach { requestFilterEntry ->
        val findVo = filterList.firstOrNull { filterMap ->
            filterMap.js_map_key == requestFilterEntry.key
        }

        //每次筛选前, 都重置父筛选栏子项选中状态
        findVo?.js_value?.forEach { sonItem ->
            sonItem.isChecked = false
        }

        // 将请求中已选中的筛选项, 在筛选列表中查找, 查找到的筛选项修改选中状态
        requestFilterEntry.value.forEach {
            // A requested code not found in the list, or a key with no matching filter, is ignored
            // without error.
            val findSonVo = findVo?.js_value?.firstOrNull { sonItem ->
                sonItem.code == it
            }

            findSonVo?.isChecked = true
        }
    }
}
