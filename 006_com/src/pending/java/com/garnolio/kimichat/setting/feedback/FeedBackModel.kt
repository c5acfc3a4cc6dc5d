/*
 * Holds the observable state of a feedback form: text fields, picked images and submission status.
 * needTips reports unsaved input, needExit allows leaving after success or cancel, and canSubmit
 * allows sending only from the idle or failed status.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus

/**
 * imageItems starts with one default ImagePickType entry, so needTips counts only more than one
 * entry as added images. For example, a list of size 2 with empty content still returns true.
 */
data class FeedBackModel(
    val content: MutableState<String> = mutableStateOf(""),
    val phoneNumber: MutableState<String> = mutableStateOf(""),
    val enterFrom: MutableState<String> = mutableStateOf(""),
    val tag: MutableState<String> = mutableStateOf(""),
    val type: MutableState<String> = mutableStateOf(""),

    var imageItems: SnapshotStateList<ImagePickType> = mutableStateListOf(ImagePickType()),
    var feedbackStatus: MutableState<FeedbackStatus> = mutableStateOf(FeedbackStatus.FEEDBACK_SUBMIT_IDLE)
) : BaseModel() {
    /** 检查 是否需要 点击退出 提示弹窗 **/
    fun needTips(): Boolean = imageItems.size > 1 || content.value.isNotEmpty()

    /** 检查 是否可以点击退出 **/
    fun needExit(): Boolean = (feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS ||
            feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_CANCEL)

    /** 是否可以提交 **/
    fun canSubmit(): Boolean = (feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_IDLE ||
            feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_FAILED)
}
