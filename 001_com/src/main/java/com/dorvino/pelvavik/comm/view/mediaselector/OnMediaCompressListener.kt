/*
 * Callbacks for the stages of a media compression run.
 */
package com.dorvino.pelvavik.comm.view.mediaselector

interface OnMediaCompressListener {
    fun onStart()
    fun onError()
    fun onFinish(compressList: ArrayList<String>)
    fun onNoCompress()
}
