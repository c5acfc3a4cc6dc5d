/*
 * Holds the observable state of one file attachment as it moves through upload and server-side
 * parsing, and turns that state into a status line for display. Each field sits in its own state
 * holder, and the get/set functions and the Kotlin properties read and write the same holders.
 * Status is a small class hierarchy: fileHandleEnd, isHandlerSuccessful and isHandlerFailed
 * classify it, and updateDisplayDescription maps it to a string on the main scope. newParsedFile
 * builds an instance that starts at ParseSuccess from an already uploaded File.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.extensions.fileParsed
import com.garnolio.kimichat.chat.extensions.getDisplayDesc
import com.garnolio.kimichat.chat.extensions.getDisplayName
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.coroutine.getMainScope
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
    /**
     * Every holder starts empty: blank strings, size 0, null attachment, media result and job, and
     * status Initialized.
     */
    private val nameState = KimiMutableState("")
    private val sizeState = KimiMutableLongState(0L)
    private val typeState = KimiMutableState("")
    private val uriState = KimiMutableState("")
    private val pathState = KimiMutableState("")
    private val statusState = KimiMutableState<Status>(Initialized)
    private val attachmentState = KimiMutableState<File?>(null)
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
    fun setAttachment(value: File?) { attachmentState.value = value }
    
    fun getMediaResult() = mediaResultState.value
    fun setMediaResult(value: MediaResult?) { mediaResultState.value = value }
    
    fun getDisplayDescription() = displayDescriptionState.value
    fun setDisplayDescription(value: String) { displayDescriptionState.value = value }
    
    fun getCurrentJob() = currentJobState.value
    fun setCurrentJob(value: Job?) { currentJobState.value = value }

    // Property access for Kotlin callers (same state as the get/set functions above).
    var name: String
        /**
         * Each accessor is given a JVM name because a plain `name` getter would compile to the
         * same signature as the explicit getName function and clash with it; the same holds for
         * every property below.
         */
        @JvmName("nameValue") get() = nameState.value
        @JvmName("nameValue") set(value) { nameState.value = value }
    var size: Long
        @JvmName("sizeValue") get() = sizeState.longValue
        @JvmName("sizeValue") set(value) { sizeState.longValue = value }
    var type: String
        @JvmName("typeValue") get() = typeState.value
        @JvmName("typeValue") set(value) { typeState.value = value }
    var uri: String
        @JvmName("uriValue") get() = uriState.value
        @JvmName("uriValue") set(value) { uriState.value = value }
    var path: String
        @JvmName("pathValue") get() = pathState.value
        @JvmName("pathValue") set(value) { pathState.value = value }
    var status: Status
        @JvmName("statusValue") get() = statusState.value
        @JvmName("statusValue") set(value) { statusState.value = value }
    var attachment: File?
        @JvmName("attachmentValue") get() = attachmentState.value
        @JvmName("attachmentValue") set(value) { attachmentState.value = value }
    var mediaResult: MediaResult?
        @JvmName("mediaResultValue") get() = mediaResultState.value
        @JvmName("mediaResultValue") set(value) { mediaResultState.value = value }
    var displayDescription: String
        @JvmName("displayDescriptionValue") get() = displayDescriptionState.value
        @JvmName("displayDescriptionValue") set(value) { displayDescriptionState.value = value }
    var currentJob: Job?
        @JvmName("currentJobValue") get() = currentJobState.value
        @JvmName("currentJobValue") set(value) { currentJobState.value = value }
    
    /** Set once the file has been composed in the input bar's upload row. */
    @set:JvmName("setShowedFlag")
    var showed: Boolean = false
    /**
     * Only the exact value "question_taking_pattern" makes isQuestionTakingImage true, so the
     * empty default means an ordinary file.
     */
    var shootPattern: String = ""
    var isFromAdd: Boolean = false
    /**
     * This property's setter compiles to setShowed, which is why the setter of `showed` above is
     * renamed to setShowedFlag.
     */
    var isShowed: Boolean = false
    var id: String = ""
    var originId: String = ""

    /** A photo taken in the question-taking (photo-solve) mode. */
    val isQuestionTakingImage: Boolean
        get() = shootPattern == "question_taking_pattern"

    /**
     * Stages without data are singleton objects, so a check like `== ParseSuccess` works.
     * Uploading and the two failures are plain classes that carry progress or an error message and
     * have no equals, so they are matched with `is`.
     */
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
         * No upload takes place here: the size, content type, signed URL and id are copied from
         * the File's metadata, and the status jumps straight to ParseSuccess. The path, media
         * result and originId stay empty.
         */
        fun newParsedFile(attachment: File): FileUploadInfo {
            return FileUploadInfo().apply {
                setName(attachment.getDisplayName())
                setSize(attachment.meta.sizeBytes)
                setType(attachment.meta.contentType)
                setUri(attachment.blob.signUrl)
                id = attachment.id
                setStatus(ParseSuccess)
                setAttachment(attachment)
            }
        }
    }

    /**
     * True only in a final stage: ParseSuccess, UploadFailure or ParseFailure. UploadSuccess still
     * returns false, because parsing has not yet run.
     */
    fun fileHandleEnd(): Boolean {
        return isHandlerSuccessful() || isHandlerFailed()
    }

    fun isHandlerSuccessful(): Boolean {
        return getStatus() == ParseSuccess
    }

    fun isHandlerFailed(): Boolean {
        return getStatus() is UploadFailure || getStatus() is ParseFailure
    }

    /**
     * Returns at once. The status is read inside the coroutine, so the text reflects the status
     * when the coroutine runs, not when this is called. Until then displayDescription keeps its
     * old value, so callers re-run this after each status change.
     */
    fun updateDisplayDescription() {
        getMainScope().launch {
            setDisplayDescription(_getDisplayDescription())
        }
    }

    // Parsed when the attached file reports parsing done (images and audio count as parsed).
    fun fileParsed(): Boolean {
        // Null-safe: with no attachment the comparison is against null, which gives false.
        return getAttachment()?.fileParsed() == true
    }

    /**
     * Initialized and Uploading share the uploading prefix followed by a percentage; for example,
     * Uploading(42) gives that prefix plus "42%". ParseSuccess prefers the attachment's own
     * description and falls back to the parse_success string only when that is null. The else
     * branch catches any other Status subclass and treats it as 0% uploaded.
     */
    private fun _getDisplayDescription(): String {
        val uploadingDesc = getStringResource(Res.string.uploading)
        return when (val status = getStatus()) {
            is Initialized -> "${uploadingDesc}0%"
            is Uploading -> "$uploadingDesc${status.progress}%"
            is UploadSuccess -> getStringResource(Res.string.upload_success)
            is UploadFailure -> getStringResource(Res.string.upload_failure)
            is Parsing -> getStringResource(Res.string.parsing)
            is ParseSuccess -> getAttachment()?.getDisplayDesc()
                ?: getStringResource(Res.string.parse_success)
            is ParseFailure -> getStringResource(Res.string.parse_failure)
            else -> "${uploadingDesc}0%"
        }
    }
}
