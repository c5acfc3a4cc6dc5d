/*
 * Callback interface for reporting an upload's start, integer progress, upload success or failure,
 * and optional parse outcomes.
 */
package com.garnolio.kimichat.chat.file

interface FileUploadCallback<T> {
    fun onStarted();

    fun onProgress(progress: Int)

    fun onUploadFileSuccess(result: T? = null)

    fun onUploadFileFailure(message: String)

    /**
     * Parse hooks have empty default bodies, so implementers may skip overriding them.
     */
    fun onParseFileSuccess(result: T) {

    }

    fun onParseFileFailure(message: String) {

    }


}
