/*
 * Feedback submission body whose fields start as null, except platform, which defaults to
 * "Android".
 */
package com.dorvino.pelvavik.model.request

class FeedbackDetailRequest {
   var feedback_source:Int?=null
   var source_detail:String?=null
   var feedback_results:Int?=null
   var supplement:String?=null
   var feedback_detail:List<Int>?=null
   var platform:String?="Android"
}
