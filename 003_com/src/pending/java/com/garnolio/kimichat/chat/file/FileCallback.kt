package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.chat.model.FileUploadInfo

/**
 * Callbacks for file selection and upload progress; only onFileSelected and onStatusChanged must
 * be implemented.
 */
interface FileCallback {

    /**
     * When starting the upload of multiple files
     */
    fun onAllFileStart() {}

    /**
     * Called when file selection is complete
     */
    fun onFileSelected(fileInfo: FileUploadInfo): Boolean

    /**
     * Call when the file upload status changes
     */
    fun onStatusChanged(fileInfo: FileUploadInfo, status: FileUploadInfo.Status)

    /**
     * Call when multiple files are uploaded
     */
    fun onAllFileFinish() {}

    /**
     * File deleted
     */
    fun onDelete(name: String) {}

    /**
     * Returns false unless an implementation overrides it.
     */
    fun hasAudioFile(): Boolean {
        return false
    }
}
