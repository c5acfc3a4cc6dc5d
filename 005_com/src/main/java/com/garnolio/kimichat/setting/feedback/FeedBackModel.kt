/*
 * Holds the editable state of a feedback form, including text content, a phone number, picked
 * images and submit status, each backed by a KimiMutableState or state list. Type picks the title,
 * hint and request path for general or login feedback. The check methods read only content,
 * imageItems and feedbackStatus.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.state.KimiMutableState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback
import kimi.shared.generated.resources.feedback_hint
import kimi.shared.generated.resources.feedback_login
import kimi.shared.generated.resources.feedback_login_hint
import org.jetbrains.compose.resources.StringResource

class FeedBackModel(
    val enterFrom: String,
    val tag: String,
    val type: Type = Type.Normal//反馈类型：普通反馈 or 登录前反馈
) : BaseModel() {

    /**
     * Reads and writes of content go straight through contentState, so the property holds no
     * separate copy.
     */
    private val contentState = KimiMutableState("")
    var content: String
        get() = contentState.value
        set(value) {
            contentState.value = value
        }

    private val phoneNumberState = KimiMutableState("")
    /**
     * Exposed read-only, because the class offers no setter for phoneNumberState.
     */
    val phoneNumber: String
        get() = phoneNumberState.value

    /**
     * Starts as a kimiMutableStateListOf instance, but being a var of type List it can be
     * reassigned wholesale.
     */
    var imageItems: List<ImagePickItem> = kimiMutableStateListOf()

    private val feedbackStatusState = KimiMutableState(FeedbackStatus.FEEDBACK_SUBMIT_IDLE)
    var feedbackStatus: FeedbackStatus
        get() = feedbackStatusState.value
        set(value) {
            feedbackStatusState.value = value
        }

    /**
     * @return 返回是否是有效反馈
     * */
    fun needTips(): Boolean {
        // True when at least one image is picked or content has any character, so whitespace-only
        // text such as " " still counts.
        return imageItems.isNotEmpty() || content.isNotEmpty()
    }

    /**
     * @return 返回是否需要finish页面
     * */
    fun needExit(): Boolean {
        // SUCCESS or CANCEL means the page should close, and any other status keeps it open.
        return feedbackStatus == FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS || feedbackStatus == FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
    }

    fun canSubmit(): Boolean {
        // Submitting is allowed from IDLE or after FAILED, so a failed attempt can be retried,
        // while any other status blocks it.
        return feedbackStatus == FeedbackStatus.FEEDBACK_SUBMIT_IDLE || feedbackStatus == FeedbackStatus.FEEDBACK_SUBMIT_FAILED
    }

    /**
     * value is the string parseType matches against, title and hint are string resources, and
     * reqPath is a path string.
     */
    enum class Type(val value: String, val title: StringResource, val hint: StringResource, val reqPath: String) {
        Normal("general", Res.string.feedback, Res.string.feedback_hint, "profile_setting"),
        Login("login", Res.string.feedback_login, Res.string.feedback_login_hint, "login");

        companion object {

            /**
             * Only an exact, case-sensitive match with "login" yields Login, so "LOGIN" or
             * "general" both fall back to Normal.
             */
            fun parseType(value: String): Type {
                return if (value == Login.value) {
                    Login
                } else {
                    Normal
                }
            }
        }
    }
}
