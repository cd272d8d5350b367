/*
 * Pairs each named scheme with a price color and a tag color as hex strings.
 */
package com.dorvino.pelvavik.comm.view

enum class ColorVo(val priceColor:String,val typeColor:String){
    Orange("#FFFFFF","#FF5000"),Black("#F5E6AE","#272727"),
    Green("#FFFFFF","#00B478"),Gold("#F5E6AE","#F5E6AE"),
    Write("#FFFFFF","#FFFFFF"),Purple("#FFFFFF","#7819FF")
}
