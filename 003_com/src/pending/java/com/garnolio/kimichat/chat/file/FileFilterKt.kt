/*
 * Builds the default filter pipeline, plus a helper that records a dropped file as a failed
 * upload; its toast argument carries a reason code such as "audio_too_long".
 */
@file:JvmName("FileFilterKt")

package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.utils.hour
import com.garnolio.kimichat.media.MediaResult

private const val TAG = "FileFilter"

/**
 * Order matters: unsupported, oversized and overlong files are removed before any counting, so
 * they do not use up the single audio slot or the 20-file limit.
 */
val defaultFileFilter: FileFilter = FileFilter()
    .add(FormatInterceptor { FileTypeUtils.isKimiSupportType(it.name) })
    .add(SizeInterceptor(FileUploader.KIMI_MAX_FILE_SIZE))
    .add(DurationInterceptor(hour(1)))
    // At most one audio file.
    .add(MediaNumberInterceptor(1))
    // At most 20 files.
    .add(NumberInterceptor(20))

fun logNotSupported(result: MediaResult, toast: String) {
    ChatTracker.uploadFileFinish(result.name, result.size, false, toast, result.from)
}
