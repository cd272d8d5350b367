package com.dorvino.pelvavik.ui.activity.product

import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * 商品属性合并：把一个商品信息里有值的属性拷到另一个里，空值不覆盖已有值。
 */
object AttributeHelper {

    /**
     * from 的全部属性（含 ProductBaseVo 的）合到 to
     */
    fun combineAttribute(from: SkuInfoVo, to: SkuInfoVo) = copy(from, to, fields(SkuInfoVo::class.java))

    /**
     * sku 信息中商品公共的属性提取到公共信息
     */
    fun pickUpAttribute(from: SkuInfoVo, to: SkuPublicInfoVo) = copy(from, to, fields(SkuPublicInfoVo::class.java))

    /**
     * 公共信息回填到 sku 信息
     */
    fun pickUpAttribute(from: SkuPublicInfoVo, to: SkuInfoVo) = copy(from, to, fields(SkuPublicInfoVo::class.java))

    private fun fields(type: Class<*>): Map<String, Field> {
        val map = LinkedHashMap<String, Field>()
        var c: Class<*>? = type
        while (c != null && c != Any::class.java) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || f.isSynthetic || map.containsKey(f.name)) continue
                f.isAccessible = true
                map[f.name] = f
            }
            c = c.superclass
        }
        return map
    }

    private fun copy(from: Any, to: Any, names: Map<String, Field>) {
        val source = fields(from.javaClass)
        val target = fields(to.javaClass)
        for (name in names.keys) {
            val s = source[name] ?: continue
            val t = target[name] ?: continue
            val value = s.get(from) ?: continue
            if (t.type.isPrimitive || t.type.isInstance(value)) t.set(to, value)
        }
    }
}
