/*
 * Holds a serializable document source that comes from either a chat artifact or a sandbox. Each
 * is stored as a nullable field behind a non-null getter that falls back to a shared default
 * instance. The has flags report whether a field is present, and sourceCase says which one is set,
 * giving the artifact priority when both are present. The nested sandbox type follows the same
 * pattern for its chat id and share id.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DocumentSource(
    val type: DocumentSourceType = DocumentSourceType.forNumber(0),
    @SerialName("artifact")
    val _artifact: ChatArtifact? = null,
    @SerialName("sandbox")
    val _sandbox: OKCSandbox? = null,
) {
    val typeValue: Int
        get() = type.number

    /**
     * Never null: a missing artifact returns the empty default, so only hasArtifact can tell a
     * missing artifact from an empty one.
     */
    val artifact: ChatArtifact
        get() = _artifact ?: ChatArtifact.default

    val hasArtifact: Boolean
        get() = _artifact != null

    val sandbox: OKCSandbox
        get() = _sandbox ?: OKCSandbox.default

    val hasSandbox: Boolean
        get() = _sandbox != null

    val sourceCase: SourceCase
        get() = when {
            _artifact != null -> SourceCase.ARTIFACT
            _sandbox != null -> SourceCase.SANDBOX
            else -> SourceCase.SOURCE_NOT_SET
        }

    @Serializable
    @Stable
    data class ChatArtifact(
        val artifactId: String = "",
        val version: String = "",
    ) {
        companion object {
            @get:JvmName("getDefaultInstance")
            val default = ChatArtifact()
            val Default: ChatArtifact get() = default
        }
    }

    @Serializable
    @Stable
    data class OKCSandbox(
        @SerialName("chatId")
        val _chatId: String? = null,
        @SerialName("chatShareId")
        val _chatShareId: String? = null,
        val sandboxUri: String = "",
    ) {
        val chatId: String
            get() = _chatId ?: ""

        val hasChatId: Boolean
            get() = _chatId != null

        val chatShareId: String
            get() = _chatShareId ?: ""

        val hasChatShareId: Boolean
            get() = _chatShareId != null

        val chatCase: ChatCase
            get() = when {
                // A sandbox with both chatId and chatShareId set reports CHAT_ID, because that
                // check comes first.
                _chatId != null -> ChatCase.CHAT_ID
                _chatShareId != null -> ChatCase.CHAT_SHARE_ID
                else -> ChatCase.CHAT_NOT_SET
            }

        companion object {
            @get:JvmName("getDefaultInstance")
            val default = OKCSandbox()
            val Default: OKCSandbox get() = default
        }

        enum class ChatCase(val number: Int) {
            CHAT_NOT_SET(0),
            CHAT_ID(1),
            CHAT_SHARE_ID(2);

            companion object {
                /**
                 * Any number other than 1 or 2, including negative numbers, maps to CHAT_NOT_SET
                 * instead of failing.
                 */
                fun forNumber(value: Int): ChatCase = when (value) {
                    1 -> CHAT_ID
                    2 -> CHAT_SHARE_ID
                    else -> CHAT_NOT_SET
                }
            }
        }
    }

    enum class SourceCase(val number: Int) {
        SOURCE_NOT_SET(0),
        /**
         * Numbers start at 2, not 1, so forNumber(1) returns SOURCE_NOT_SET.
         */
        ARTIFACT(2),
        SANDBOX(3);

        companion object {
            fun forNumber(value: Int): SourceCase = when (value) {
                2 -> ARTIFACT
                3 -> SANDBOX
                else -> SOURCE_NOT_SET
            }
        }
    }

    companion object {
        /**
         * JvmName names the Java getter getDefaultInstance, and Default is a second name for the
         * same object.
         */
        @get:JvmName("getDefaultInstance")
        val default = DocumentSource()
        val Default: DocumentSource get() = default
    }
}
