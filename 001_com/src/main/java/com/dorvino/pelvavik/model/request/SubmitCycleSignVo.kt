/*
 * Cycle sign submission that takes activity, gift address and terminal at construction; staff_id
 * is set afterwards.
 */
package com.dorvino.pelvavik.model.request

class SubmitCycleSignVo(
  var activity_id : String?,
  var gift_address_id : String?,
  var terminal : Int?
) {
  var staff_id : String? = null

}
