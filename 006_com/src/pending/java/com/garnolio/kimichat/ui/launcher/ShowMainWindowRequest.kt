/*
 * Holds the parameters for a request to show the main window, with every field defaulting to
 * empty; the companion builds requests aimed at one fixed kimiPlusId.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.chat.model.FileUploadInfo

/**
 * 显示窗口的请求参数
 */
data class ShowMainWindowRequest(
    val chatId:String="",
    val kimiPlusId: String = "",
    val text: String = "",
    val uploadFiles: List<FileUploadInfo> = emptyList()
) {

    companion object {

        /**
         * 提问k1
         */
        fun k1Request(
            text:String,
            uploadFiles: List<FileUploadInfo> = emptyList(),
        ):ShowMainWindowRequest{
            // chatId keeps its empty default here.
            return ShowMainWindowRequest(kimiPlusId = "crm40ee9e5jvhsn7ptcg", text = text, uploadFiles = uploadFiles)
        }
    }
}
