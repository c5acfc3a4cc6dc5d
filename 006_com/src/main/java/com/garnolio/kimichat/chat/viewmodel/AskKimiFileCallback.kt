package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.model.FileUploadInfo

/**
 * 文件回调接口实现
 *
 * 用于处理文件上传相关的回调，更新文件状态
 */
class AskKimiFileCallback(private val chatViewModel: ChatViewModel) : FileCallback {

    /**
     * 当用户选择文件后调用
     *
     * @param fileUploadInfo 文件上传信息
     * @return 始终返回 true
     */
    override fun onFileSelected(fileUploadInfo: FileUploadInfo): Boolean {
        // Selecting a file replaces any file already held for this feature.
        chatViewModel.model.askKimiUploadFile = fileUploadInfo
        return true
    }

    /**
     * 当文件状态变化时调用
     *
     * @param fileUploadInfo 文件上传信息（自身带有新的文件状态）
     */
    override fun onStatusChanged(fileUploadInfo: FileUploadInfo) {
        // The info object itself carries the new status.
        chatViewModel.model.askKimiUploadFile = fileUploadInfo
    }
}
