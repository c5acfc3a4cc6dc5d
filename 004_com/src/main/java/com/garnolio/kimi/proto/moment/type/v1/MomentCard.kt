package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable card for a moment. Each nullable underscore field is serialized under its plain
 * name. The accessors below turn a missing value into "" or a shared default instance, and the
 * has* flags tell an absent value apart from an empty one.
 */
@Serializable
@Stable
public data class MomentCard(
    public val id: String = "",
    @SerialName("title") public val _title: String? = null,
    @SerialName("excerpt") public val _excerpt: String? = null,
    @SerialName("author") public val _author: UserMiniInfo? = null,
    public val type: MomentType = MomentType.forNumber(0),
    public val via: String = "",
    public val trackVia: String = "",
    @SerialName("image") public val _image: Image? = null,
    @SerialName("backgroundColor") public val _backgroundColor: String? = null,
    @SerialName("chatShareInfo") public val _chatShareInfo: ChatShareInfo? = null,
    @SerialName("stat") public val _stat: MomentStat? = null,
    @SerialName("interactionStatus") public val _interactionStatus: InteractionStatus? = null,
    public val images: List<Image> = kimiListOf(),
) {
    /**
     * Returns "" when no title was set, so a blank title and a missing one look the same here;
     * check hasTitle to tell them apart.
     */
    public fun getTitle(): String = _title ?: ""
    public val hasTitle: Boolean get() = _title != null
    public fun getExcerpt(): String = _excerpt ?: ""
    public val hasExcerpt: Boolean get() = _excerpt != null
    /**
     * Falls back to the shared UserMiniInfo.default instance instead of returning null.
     */
    public fun getAuthor(): UserMiniInfo = _author ?: UserMiniInfo.default
    public val hasAuthor: Boolean get() = _author != null
    /**
     * Gives the numeric value of type, which defaults to MomentType.forNumber(0).
     */
    public fun getTypeValue(): Int = type.number
    public fun getImage(): Image = _image ?: Image.default
    public val hasImage: Boolean get() = _image != null
    public fun getBackgroundColor(): String = _backgroundColor ?: ""
    public val hasBackgroundColor: Boolean get() = _backgroundColor != null
    public fun getChatShareInfo(): ChatShareInfo = _chatShareInfo ?: ChatShareInfo.default
    public val hasChatShareInfo: Boolean get() = _chatShareInfo != null
    public fun getStat(): MomentStat = _stat ?: MomentStat.default
    public val hasStat: Boolean get() = _stat != null
    public fun getInteractionStatus(): InteractionStatus = _interactionStatus ?: InteractionStatus.default
    public val hasInteractionStatus: Boolean get() = _interactionStatus != null
    /**
     * This list is separate from the single cover image in _image; its count is 0 when empty.
     */
    public fun getImagesList(): List<Image> = images
    public fun getImagesCount(): Int = images.size

    /**
     * Returns the first set field in the order image, backgroundColor, chatShareInfo. For example,
     * with both _image and _backgroundColor set, the result is IMAGE, even though the background
     * colour is still stored.
     */
    public val coverInfoCase: CoverInfoCase
        get() = when {
            _image != null -> CoverInfoCase.IMAGE
            _backgroundColor != null -> CoverInfoCase.BACKGROUND_COLOR
            _chatShareInfo != null -> CoverInfoCase.CHAT_SHARE_INFO
            else -> CoverInfoCase.COVERINFO_NOT_SET
        }

    public enum class CoverInfoCase(val number: Int) {
        COVERINFO_NOT_SET(0),
        IMAGE(9),
        BACKGROUND_COLOR(10),
        CHAT_SHARE_INFO(11);

        public companion object {
            /**
             * Any value other than 9, 10 or 11, including 0 or a negative number, maps to
             * COVERINFO_NOT_SET, so an unknown number never throws.
             */
            public fun forNumber(value: Int): CoverInfoCase =
                when (value) {
                    9 -> IMAGE
                    10 -> BACKGROUND_COLOR
                    11 -> CHAT_SHARE_INFO
                    else -> COVERINFO_NOT_SET
                }
        }
    }

    @Serializable
    @Stable
    public data class ChatShareInfo(
        public val chatShareId: String = "",
        @SerialName("chatInfo") public val _chatInfo: MomentChatInfo? = null,
    ) {
        /**
         * Returns MomentChatInfo.default when chatInfo was absent.
         */
        public fun getChatInfo(): MomentChatInfo = _chatInfo ?: MomentChatInfo.default
        public val hasChatInfo: Boolean get() = _chatInfo != null

        public companion object {
            /**
             * JvmName exposes this getter to Java as getDefaultInstance; Default below returns the
             * same object.
             */
            @get:JvmName("getDefaultInstance")
            public val default: ChatShareInfo = ChatShareInfo()
            val Default: ChatShareInfo get() = default
        }
    }

    public companion object {
        /**
         * Built from the constructor defaults, so every has* flag is false and coverInfoCase is
         * COVERINFO_NOT_SET.
         */
        @get:JvmName("getDefaultInstance")
        public val default: MomentCard = MomentCard()
        val Default: MomentCard get() = default
    }
}
