/*
 * Request body holding a single nullable integer feedback_source, null until it is set.
 */
package com.dorvino.pelvavik.model.request

class FeedbackListRequest {
   var feedback_source:Int?=null  //决定是哪种请求的标签列表
}
