package com.garnolio.kimichat.setting.feedback.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of `POST /api/user/feedback`. One request type serves both the settings feedback form
 * (content, images, tag, contact) and the feedback on a chat reply (chat, message group, chosen
 * reasons); every field has a default, so each form fills only its own fields and the rest are
 * sent empty.
 */
@Serializable
data class FeedbackRequest(
    /** Free text the user typed in the settings form. */
    @SerialName("content") val content: String = "",
    /** Kind of feedback, e.g. "3" for feedback sent from the desktop client. */
    @SerialName("type") val type: String = "",
    /** Object names of the images uploaded through FeedbackUploadImage. */
    @SerialName("image_list") val imageNames: List<String> = emptyList(),
    /** Tags chosen in the settings form. */
    @SerialName("tag_list") val labels: List<String> = emptyList(),
    /** Page the form was opened from, e.g. "profile_setting". */
    @SerialName("enter_from") val from: String = "",
    /** Contact (phone number) left by the user. */
    @SerialName("feedback_contact") val phone: String = "",
    /** Chat feedback: the feedback kind. */
    @SerialName("feedback") val feedback: String = "",
    /** Chat feedback: the text the user typed. */
    @SerialName("feedback_text") val feedbackText: String = "",
    /** Chat feedback: the reasons the user ticked. */
    @SerialName("reason") val reason: List<String> = emptyList(),
    @SerialName("chat_id") val chatId: String = "",
    @SerialName("group_id") val groupId: String = "",
    /** Chat feedback: page the feedback was given on, e.g. "chat_detail". */
    @SerialName("details_page") val detailsPage: String = "",
    /** Chat feedback: id of the message the feedback is about. */
    @SerialName("message_id") val messageId: String = "",
    /** Chat feedback: the message's feedback type name from the remote config. */
    @SerialName("message_type") val messageType: String = "",
    /** Chat feedback: 1 for a thumbs-up, 2 for a thumbs-down, 0 when not given. */
    @SerialName("like") val like: Int = 0,
)
