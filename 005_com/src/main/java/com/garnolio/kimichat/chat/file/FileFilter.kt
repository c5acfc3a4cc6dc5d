/*
 * Builds the shared default upload filter, created lazily, which chains format, size, duration,
 * audio-count and total-count interceptors, plus a helper that reports each rejected file to the
 * tracker.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.utils.hour
import com.garnolio.kimichat.media.MediaResult

private const val TAG = "FileFilter"

val defaultFileFilter by lazy {
    FileFilter()
        .add(FormatInterceptor {
            FileTypeUtils.isKimiSupportType(it.name)
        })
        .add(SizeInterceptor(FileUploader.KIMI_MAX_FILE_SIZE))
        .add(DurationInterceptor(1.hour()))
        .add(MediaNumberInterceptor(1))
        .add(NumberInterceptor(20))
}

/**
 * Records the rejection as a failed upload finish with the given reason.
 */
internal fun logNotSupported(media: MediaResult, reason: String) {
    ChatTracker.uploadFileFinish(media, false, reason)
}
