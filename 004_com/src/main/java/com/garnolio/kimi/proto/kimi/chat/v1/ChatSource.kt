/*
 * Describes where a chat came from: a source type plus up to three optional ids, stored as
 * nullable fields. Public accessors turn a null id into an empty string and pair it with a
 * has-flag. The idCase property picks one populated id by a fixed priority. ChatSourceType is an
 * open enum: known values are singleton objects, and any other number or name maps through
 * unrecognized. Its serializer is built on the companion that does this mapping.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The ids stay nullable so that an absent id can be told apart from an empty one. The default type
 * is forNumber(0), which is CHAT_SOURCE_TYPE_UNSPECIFIED.
 */
@Serializable
@Stable
public data class ChatSource(
    /**
     * The type of the chat source.
     */
    @SerialName("type")
    public val type: ChatSourceType = ChatSourceType.forNumber(0),
    @SerialName("projectId")
    public val _projectId: String? = null,
    @SerialName("momentId")
    public val _momentId: String? = null,
    @SerialName("kimiplusId")
    public val _kimiplusId: String? = null,
) {
    /**
     * This is the number the type carries, not its index, so an UNRECOGNIZED value returns the
     * number it was built with rather than 4.
     */
    public val typeValue: Int get() = type.number

    /**
     * Returns "" when the id is unset, so check hasProjectId to tell an unset id from an empty
     * one.
     */
    public val projectId: String get() = _projectId ?: ""

    public val hasProjectId: Boolean get() = _projectId != null

    public val momentId: String get() = _momentId ?: ""

    public val hasMomentId: Boolean get() = _momentId != null

    public val kimiplusId: String get() = _kimiplusId ?: ""

    public val hasKimiplusId: Boolean get() = _kimiplusId != null

    /**
     * The checks run in a fixed order, so when several ids are set the first one wins. For
     * example, with projectId and kimiplusId both present the result is PROJECT_ID. ID_NOT_SET
     * comes back only when all three ids are null.
     */
    public val idCase: IdCase
        get() = when {
            _projectId != null -> IdCase.PROJECT_ID

            _momentId != null -> IdCase.MOMENT_ID

            _kimiplusId != null -> IdCase.KIMIPLUS_ID

            else -> IdCase.ID_NOT_SET
        }

    /**
     * forNumber maps 2, 3 and 4 back to their cases and sends every other number, including 0 and
     * 1, to ID_NOT_SET.
     */
    public enum class IdCase(public val number: Int) {
        ID_NOT_SET(0),
        PROJECT_ID(2),
        MOMENT_ID(3),
        KIMIPLUS_ID(4),
        ;

        public companion object {
            public fun forNumber(number: Int): IdCase = when (number) {
                2 -> PROJECT_ID
                3 -> MOMENT_ID
                4 -> KIMIPLUS_ID
                else -> ID_NOT_SET
            }
        }
    }

    @Serializable(with = ChatSourceType.Serializer::class)
    public sealed class ChatSourceType(
        index: Int,
        number: Int,
        name: String,
        recognized: Boolean = true,
    ) : EnumType<ChatSourceType>(index, number, name, recognized) {
        public object CHAT_SOURCE_TYPE_UNSPECIFIED : ChatSourceType(0, 0, "CHAT_SOURCE_TYPE_UNSPECIFIED")

        public object CHAT_SOURCE_TYPE_PROJECT : ChatSourceType(1, 1, "CHAT_SOURCE_TYPE_PROJECT")

        public object CHAT_SOURCE_TYPE_MOMENT : ChatSourceType(2, 2, "CHAT_SOURCE_TYPE_MOMENT")

        public object CHAT_SOURCE_TYPE_KIMIPLUS : ChatSourceType(3, 3, "CHAT_SOURCE_TYPE_KIMIPLUS")

        /**
         * Every unrecognized value shares index 4, while number and name keep whatever was passed
         * in. Data-class equality compares only those two, so two UNRECOGNIZED(7, "X") values are
         * equal.
         */
        public data class UNRECOGNIZED(
            public override val number: Int,
            public override val name: String,
        ) : ChatSourceType(4, number, name, false)

        internal class Serializer : EnumTypeKSerializer<ChatSourceType>(Companion)

        public companion object : EnumCompanion<ChatSourceType>() {
            public val _entriesForJs: List<ChatSourceType> get() = entries

            protected override fun buildEntries(): List<ChatSourceType> = kimiListOf(
                CHAT_SOURCE_TYPE_UNSPECIFIED,
                CHAT_SOURCE_TYPE_PROJECT,
                CHAT_SOURCE_TYPE_MOMENT,
                CHAT_SOURCE_TYPE_KIMIPLUS,
            )

            public override fun unrecognized(number: Int, name: String): ChatSourceType =
                UNRECOGNIZED(number, name)

            /**
             * For example, forNumber(2) gives CHAT_SOURCE_TYPE_MOMENT, and forNumber(9) gives an
             * unrecognized value carrying 9 instead of throwing.
             */
            public override fun forNumber(number: Int): ChatSourceType = when (number) {
                0 -> CHAT_SOURCE_TYPE_UNSPECIFIED
                1 -> CHAT_SOURCE_TYPE_PROJECT
                2 -> CHAT_SOURCE_TYPE_MOMENT
                3 -> CHAT_SOURCE_TYPE_KIMIPLUS
                else -> unrecognized(number)
            }

            /**
             * Names must match exactly, including case. An unknown name becomes an unrecognized
             * value that keeps that name.
             */
            public override fun forName(name: String): ChatSourceType = when (name) {
                "CHAT_SOURCE_TYPE_UNSPECIFIED" -> CHAT_SOURCE_TYPE_UNSPECIFIED
                "CHAT_SOURCE_TYPE_PROJECT" -> CHAT_SOURCE_TYPE_PROJECT
                "CHAT_SOURCE_TYPE_MOMENT" -> CHAT_SOURCE_TYPE_MOMENT
                "CHAT_SOURCE_TYPE_KIMIPLUS" -> CHAT_SOURCE_TYPE_KIMIPLUS
                else -> unrecognized(name = name)
            }

        }
    }

    public companion object {
        /**
         * Default has the UNSPECIFIED type and all ids null, so its idCase is ID_NOT_SET. The
         * default getter returns this same instance and appears to Java as getDefaultInstance.
         */
        public val Default: ChatSource = ChatSource()
        @get:JvmName("getDefaultInstance")
        val default: ChatSource get() = Default
    }
}
