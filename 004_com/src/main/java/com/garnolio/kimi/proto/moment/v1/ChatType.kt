/*
 * Models a protobuf-style enum as a sealed class: each known value is a singleton object, and
 * UNRECOGNIZED is a data class that carries any number or name not in that list. The companion
 * maps wire names and numbers to values, sends anything unmatched to UNRECOGNIZED, and builds the
 * ordered entries list. The nested Serializer is built from that companion, and the class
 * annotation routes kotlinx.serialization through it.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ChatType.Serializer::class)
public sealed class ChatType(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
) : EnumType<ChatType>(index, number, name, isKnown) {

    public object CHAT_TYPE_UNSPECIFIED :
        ChatType(index = 0, number = 0, name = "CHAT_TYPE_UNSPECIFIED")

    public object CHAT_TYPE_CONTINUE :
        ChatType(index = 1, number = 1, name = "CHAT_TYPE_CONTINUE")

    public object CHAT_TYPE_ASK_KIMI :
        ChatType(index = 2, number = 2, name = "CHAT_TYPE_ASK_KIMI")

    public object CHAT_TYPE_REMIX_HTML :
        ChatType(index = 3, number = 3, name = "CHAT_TYPE_REMIX_HTML")

    public object CHAT_TYPE_REMIX_IMAGE :
        ChatType(index = 4, number = 4, name = "CHAT_TYPE_REMIX_IMAGE")

    public object CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH :
        ChatType(
            index = 5,
            number = 5,
            name = "CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH"
        )

    public object CHAT_TYPE_REMIX_OKC_ARTIFACT :
        ChatType(
            index = 6,
            number = 6,
            name = "CHAT_TYPE_REMIX_OKC_ARTIFACT"
        )

    /**
     * Every unknown value shares index 7, one past the last known entry, so index alone cannot
     * tell two unrecognized values apart. Overriding number and name makes data-class equality
     * compare them.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : ChatType(index = 7, number = number, name = name, isKnown = false)

    internal class Serializer : EnumTypeKSerializer<ChatType>(Companion)

    public companion object : EnumCompanion<ChatType>() {

        /**
         * Exposes the inherited entries under a public name and reads super.entries on each
         * access.
         */
        public val _entriesForJs: List<ChatType>
            get() = super.entries

        /**
         * Matching is exact and case-sensitive, so "chat_type_continue" becomes UNRECOGNIZED with
         * that name rather than CHAT_TYPE_CONTINUE.
         */
        override fun forName(name: String): ChatType = when (name) {
            "CHAT_TYPE_REMIX_HTML" -> CHAT_TYPE_REMIX_HTML
            "CHAT_TYPE_REMIX_IMAGE" -> CHAT_TYPE_REMIX_IMAGE
            "CHAT_TYPE_ASK_KIMI" -> CHAT_TYPE_ASK_KIMI
            "CHAT_TYPE_CONTINUE" -> CHAT_TYPE_CONTINUE
            "CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH" -> CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH
            "CHAT_TYPE_UNSPECIFIED" -> CHAT_TYPE_UNSPECIFIED
            "CHAT_TYPE_REMIX_OKC_ARTIFACT" -> CHAT_TYPE_REMIX_OKC_ARTIFACT
            else -> unrecognized(name = name)
        }

        /**
         * For example, 4 gives CHAT_TYPE_REMIX_IMAGE, while 9 falls through to the single-argument
         * unrecognized overload.
         */
        override fun forNumber(number: Int): ChatType = when (number) {
            0 -> CHAT_TYPE_UNSPECIFIED
            1 -> CHAT_TYPE_CONTINUE
            2 -> CHAT_TYPE_ASK_KIMI
            3 -> CHAT_TYPE_REMIX_HTML
            4 -> CHAT_TYPE_REMIX_IMAGE
            5 -> CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH
            6 -> CHAT_TYPE_REMIX_OKC_ARTIFACT
            else -> unrecognized(number)
        }

        override fun unrecognized(number: Int, name: String): ChatType =
            UNRECOGNIZED(number = number, name = name)

        /**
         * Entries are listed in index order 0 to 6, so each value's position equals its index. A
         * new value needs an object, an entry here and a branch in both forName and forNumber.
         */
        override fun buildEntries(): List<ChatType> = kimiListOf(
            CHAT_TYPE_UNSPECIFIED,
            CHAT_TYPE_CONTINUE,
            CHAT_TYPE_ASK_KIMI,
            CHAT_TYPE_REMIX_HTML,
            CHAT_TYPE_REMIX_IMAGE,
            CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH,
            CHAT_TYPE_REMIX_OKC_ARTIFACT,
        )

    }
}
