/*
 * A listener with one method that receives a possibly null AFeedbackService.
 */
package com.dorvino.pelvavik.comm.operation

import com.dorvino.pelvavik.comm.service.AFeedbackService

interface Callback {
    fun callback(service: AFeedbackService?)
}
