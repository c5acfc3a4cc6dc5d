/*
 * Callback for an upload that reports its start, its progress, and then a typed result or an error
 * message.
 */
package com.garnolio.kimichat.common.network

interface KimiUploadCallback<T> {
    fun onStarted() // 开始
    fun onProgress(progress: Int) // 进度
    fun onSuccess(result: T) // 成功
    fun onFailure(message: String)  // 错误信息
}
