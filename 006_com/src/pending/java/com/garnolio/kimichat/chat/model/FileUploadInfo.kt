/*
 * Holds the observable Compose state of one attached file as it moves through upload and parse
 * stages, and turns the current stage into a status text. The Status subclasses are the stage
 * values. fileHandleEnd reports whether the stage counts as finished. updateDisplayDescription
 * rebuilds the text in a coroutine because string resources are read with a suspending getString.
 * newParsedFile builds an entry that already sits in ParseSuccess from an existing Attachment.
 */
package com.garnolio.kimichat.chat.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.UIUtils2
import java.util.Locale
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.parse_failure
import kimi.composeapp.generated.resources.parse_success
import kimi.composeapp.generated.resources.parsing
import kimi.composeapp.generated.resources.upload_failure
import kimi.composeapp.generated.resources.upload_success
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.getString

class FileUploadInfo() {
    val name = mutableStateOf("")
    val size: MutableState<Long> = mutableLongStateOf(0L)
    val type = mutableStateOf("")
    val uri = mutableStateOf("")
    val path = mutableStateOf("")

    var isShowed = false
    val status = mutableStateOf<Status>(Initialized)
    val attachment = mutableStateOf<Attachment?>(null)
    val mediaResult = mutableStateOf<MediaResult?>(null)
    val displayDescription = mutableStateOf<String>("")
    /* 暂时废弃 */
    @Deprecated("暂时废弃")
    val bitmap = mutableStateOf<ImageBitmap?>(null)

    val currentJob = mutableStateOf<Job?>(null)

    var shootPattern: String = ""

    var id: String = ""

    var originId: String = ""

    var isFromAdd: Boolean = false

    /**
     * True for UploadFailure and ParseFailure with any message, and for ParseSuccess; Initialized,
     * Uploading, UploadSuccess and Parsing count as unfinished.
     */
    fun fileHandleEnd() = status.value is UploadFailure || status.value is ParseFailure || status.value == ParseSuccess

    fun updateDisplayDescription() {
        // The text is written when the launched coroutine completes, not when this returns, so
        // displayDescription keeps the old text until this is called again after a status change.
        kimiScope.launch { displayDescription.value = getDisplayDescription() }
    }

    fun fileParsed(): Boolean {
        // A "parsed" status on either the nested parse progress or the attachment itself is
        // enough; a null attachment gives false.
        return attachment.value?.fileParseProgress?.status == "parsed" || attachment.value?.status == "parsed"
    }

    fun getFileIcon(): DrawableResource {
        return UIUtils2.getFileIconByType(CommonFileUtils.getFileExtension(name.value))
    }

    private suspend fun getDisplayDescription(): String {
        return when (val status = status.value) {
            Initialized -> "上传中: 0%"
            is Uploading -> "上传中: ${status.progress}%"
            UploadSuccess -> getString(Res.string.upload_success)
            is UploadFailure -> getString(Res.string.upload_failure)
            Parsing -> getString(Res.string.parsing)
            ParseSuccess -> {
                // Without parse file info, or with an empty content type, the generic success
                // string is shown; otherwise content type "pdf" becomes "PDF， " followed by the
                // readable size.
                val fileInfo = attachment.value?.fileParseProgress?.fileInfo ?: return getString(Res.string.parse_success)
                if (fileInfo.contentType.isEmpty()) {
                    getString(Res.string.parse_success)
                } else {
                    "${fileInfo.contentType.uppercase(Locale.ROOT)}， ${CommonFileUtils.readableFileSize(fileInfo.size)}"
                }
            }
            is ParseFailure -> getString(Res.string.parse_failure)
            else -> return "上传中: 0%"
        }
    }

    companion object {
        /**
         * Name, size, type and uri come from the attachment; path stays empty and the status text
         * is not built until updateDisplayDescription runs.
         */
        fun newParsedFile(attachment: Attachment): FileUploadInfo {
            val parsedFile = FileUploadInfo()
            parsedFile.name.value = attachment.title
            parsedFile.size.value = attachment.size
            parsedFile.type.value = attachment.type
            parsedFile.uri.value = attachment.url
            parsedFile.status.value = ParseSuccess
            parsedFile.attachment.value = attachment
            return parsedFile
        }
    }

    /**
     * Open, so a subclass not listed below falls to the else branch and shows as 0% uploading.
     */
    open class Status

    object Initialized : Status()
    class Uploading(val progress: Int) : Status()
    object UploadSuccess : Status()
    class UploadFailure(val errorMessage: String) : Status()
    object Parsing : Status()
    object ParseSuccess : Status()
    class ParseFailure(val errorMessage: String) : Status()
}
