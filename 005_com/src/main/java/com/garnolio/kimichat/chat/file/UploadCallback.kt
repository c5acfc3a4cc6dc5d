/*
 * Callbacks for upload progress and outcome; the two parse hooks do nothing by default.
 */
package com.garnolio.kimichat.chat.file

interface UploadCallback<T> {
    fun onUploadStarted()
    fun onUploadProgress(progress: Int)
    fun onUploadSuccess(result: T? = null)
    fun onUploadFailure(message: String)
    fun onParseSuccess(result: T) {}
    fun onParseFailure(message: String) {}
}
