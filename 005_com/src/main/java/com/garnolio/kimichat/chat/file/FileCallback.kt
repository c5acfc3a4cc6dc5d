/*
 * Receives picked-file events: implementers must handle selection and status updates, while the
 * start and delete hooks default to no-ops and the audio check defaults to false.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.chat.model.FileUploadInfo

// 处理文件选择结果的接口
interface FileCallback {
    // 文件选择结束
    fun onFileSelected(fileInfo: FileUploadInfo): Boolean
    // 所有文件选中结束
    fun onAllFileStart() {}
    // 文件上传状态更新
    fun onStatusChanged(fileInfo: FileUploadInfo)
    // 文件删除
    fun onDelete(fileId: String) {}

    // 是否已有音频文件
    fun hasAudioFile(): Boolean {
        return false
    }
}
