package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.executor.getMainScope
import com.garnolio.kimichat.common.state.KimiMutableLongState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.media.MediaResult
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.parse_failure
import kimi.shared.generated.resources.parse_success
import kimi.shared.generated.resources.parsing
import kimi.shared.generated.resources.upload_failure
import kimi.shared.generated.resources.upload_success
import kimi.shared.generated.resources.uploading
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FileUploadInfo {
    private val nameState = KimiMutableState("")
    private val sizeState = KimiMutableLongState(0L)
    private val typeState = KimiMutableState("")
    private val uriState = KimiMutableState("")
    private val pathState = KimiMutableState("")
    /**
     * Starts at Initialized, which counts as neither finished nor failed.
     */
    private val statusState = KimiMutableState<Status>(Initialized)
    private val attachmentState = KimiMutableState<Attachment?>(null)
    private val mediaResultState = KimiMutableState<MediaResult?>(null)
    private val displayDescriptionState = KimiMutableState("")
    private val currentJobState = KimiMutableState<Job?>(null)
    
    fun getName() = nameState.value
    fun setName(value: String) { nameState.value = value }
    
    fun getSize() = sizeState.longValue
    fun setSize(value: Long) { sizeState.longValue = value }
    
    fun getType() = typeState.value
    fun setType(value: String) { typeState.value = value }
    
    fun getUri() = uriState.value
    fun setUri(value: String) { uriState.value = value }
    
    fun getPath() = pathState.value
    fun setPath(value: String) { pathState.value = value }
    
    fun getStatus() = statusState.value
    fun setStatus(value: Status) { statusState.value = value }
    
    fun getAttachment() = attachmentState.value
    fun setAttachment(value: Attachment?) { attachmentState.value = value }
    
    fun getMediaResult() = mediaResultState.value
    fun setMediaResult(value: MediaResult?) { mediaResultState.value = value }
    
    fun getDisplayDescription() = displayDescriptionState.value
    fun setDisplayDescription(value: String) { displayDescriptionState.value = value }
    
    fun getCurrentJob() = currentJobState.value
    fun setCurrentJob(value: Job?) { currentJobState.value = value }
    
    var shootPattern: String = ""
    var isFromAdd: Boolean = false
    var isShowed: Boolean = false
    var id: String = ""
    var originId: String = ""

    open class Status
    object Initialized : Status()
    class Uploading(val progress: Int) : Status()
    object UploadSuccess : Status()
    class UploadFailure(val errorMessage: String) : Status()
    object Parsing : Status()
    object ParseSuccess : Status()
    class ParseFailure(val errorMessage: String) : Status()

    companion object {
        /**
         * Builds an entry that is already finished, starting at ParseSuccess so fileHandleEnd and
         * isHandlerSuccessful return true at once. Path and media result are left at their empty
         * defaults.
         */
        fun newParsedFile(attachment: Attachment): FileUploadInfo {
            return FileUploadInfo().apply {
                setName(attachment.title)
                setSize(attachment.size)
                setType(attachment.type)
                setUri(attachment.url)
                setStatus(ParseSuccess)
                setAttachment(attachment)
            }
        }
    }

    /**
     * True only in a terminal state: ParseSuccess, UploadFailure or ParseFailure. An UploadSuccess
     * alone does not end handling, because parsing still follows.
     */
    fun fileHandleEnd(): Boolean {
        return isHandlerSuccessful() || isHandlerFailed()
    }

    fun isHandlerSuccessful(): Boolean {
        return getStatus() == ParseSuccess
    }

    fun isHandlerFailed(): Boolean {
        // UploadSuccess, Uploading, Parsing and Initialized count as neither failed nor
        // successful, so fileHandleEnd stays false until ParseSuccess or one of the two failure
        // states is reached.
        return getStatus() is UploadFailure || getStatus() is ParseFailure
    }

    fun updateDisplayDescription() {
        // The text is computed inside the launched block, so it reads the status at the time the
        // block runs, not at the time of the call. Two quick calls can both show the later status.
        getMainScope().launch {
            setDisplayDescription(_getDisplayDescription())
        }
    }

    // Parsed when either the parse progress or the attachment itself reports "parsed".
    fun fileParsed(): Boolean {
        return getAttachment()?.fileParseProgress?.status == "parsed" || getAttachment()?.status == "parsed"
    }

    private fun _getDisplayDescription(): String {
        val uploadingDesc = getStringResource(Res.string.uploading)
        return when (val status = getStatus()) {
            is Initialized -> "${uploadingDesc}0%"
            is Uploading -> "$uploadingDesc${status.progress}%"
            is UploadSuccess -> getStringResource(Res.string.upload_success)
            is UploadFailure -> getStringResource(Res.string.upload_failure)
            is Parsing -> getStringResource(Res.string.parsing)
            is ParseSuccess -> getAttachment()?.displayDesc
                ?: getStringResource(Res.string.parse_success)
            is ParseFailure -> getStringResource(Res.string.parse_failure)
            else -> "${uploadingDesc}0%"
        }
    }
}
