/*
 * Holds a feedback form's text, picked images and submit status in observable state, so the UI
 * updates when they change. Helper checks read the status to decide whether the screen closes or
 * may submit again. The Type enum gives each feedback kind its title, hint and request path.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.model.FeedbackStatus
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback
import kimi.shared.generated.resources.feedback_hint
import kimi.shared.generated.resources.feedback_login
import kimi.shared.generated.resources.feedback_login_hint
import org.jetbrains.compose.resources.StringResource

class FeedBackModel(
    val enterFrom: String,
    val tag: String,
    val type: Type = Type.Normal,
) : BaseModel() {

    var content by KimiMutableState<String>("")

    val phoneNumber: String by KimiMutableState<String>("")

    var imageItems: List<ImagePickItem> = kimiMutableStateListOf<ImagePickItem>()
    /**
     * True if there is any image or any text, e.g. empty text with one image still gives true.
     */
    fun needTips(): Boolean {
        return imageItems.isNotEmpty() || content.isNotEmpty()
    }

    var feedbackStatus by KimiMutableState<FeedbackStatus>(FeedbackStatus.FEEDBACK_SUBMIT_IDLE)

    fun needExit() = feedbackStatus == FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS ||
            feedbackStatus == FeedbackStatus.FEEDBACK_SUBMIT_CANCEL

    /**
     * Failed counts as submittable so the user can retry. Any other status returns false.
     */
    fun canSubmit() = feedbackStatus == FeedbackStatus.FEEDBACK_SUBMIT_IDLE ||
            feedbackStatus == FeedbackStatus.FEEDBACK_SUBMIT_FAILED

    enum class Type(val value: String, val title: StringResource, val hint: StringResource, val reqPath: String) {
        Normal("general", Res.string.feedback, Res.string.feedback_hint, "profile_setting"),
        Login("login", Res.string.feedback_login, Res.string.feedback_login_hint, "login");

        companion object {
            /**
             * Any value other than Login's, including empty or unknown strings, falls back to
             * Normal.
             */
            fun parseType(value: String): Type {
                return when (value) {
                    Login.value -> Login
                    else -> Normal
                }
            }
        }
    }

}
