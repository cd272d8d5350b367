package com.dorvino.pelvavik.comm.service

import com.dorvino.pelvavik.comm.operation.Callback

/**
 * 满意度调查的触发条件：start 后条件满足时通过 callback 报告一次，free 后不再报告。
 * AFeedbackService implements start/free and calls the on* hooks.
 */
interface IFeedbackService {
    fun start(callback: Callback)

    fun free()

    /** start 之后开始观察 */
    fun onStart()

    /** free 时停止观察、释放资源 */
    fun onFree()

    /** 条件满足（每次 start 至多一次） */
    fun onFinished()
}
