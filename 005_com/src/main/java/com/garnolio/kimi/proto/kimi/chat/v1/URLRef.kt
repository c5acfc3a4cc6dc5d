/*
 * Keeps a referenced web page as an immutable serializable value whose reading status is one of
 * five known states or a catch-all. Status.Serializer binds the generic EnumTypeKSerializer to the
 * Status companion. The companion's forNumber and forName never throw: a known number or name
 * gives one of the singleton objects, and anything else gives a new UNRECOGNIZED that carries the
 * raw value. statusValue returns the wire number, including a number held by UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A web page the user referenced in a message: its address, how far reading it got, how many
 * words it holds and the title and icon shown on its chip.
 */
@Serializable
@Stable
public data class URLRef(
    @SerialName("id")
    public val id: String = "",
    @SerialName("url")
    public val url: String = "",
    @SerialName("status")
    public val status: Status = Status.forNumber(0),
    @SerialName("wordCount")
    public val wordCount: Int = 0,
    @SerialName("title")
    public val title: String = "",
    @SerialName("iconUrl")
    public val iconUrl: String = "",
) {
    /**
     * This is the raw wire number, so for UNRECOGNIZED it is the number received, not index 5.
     */
    public val statusValue: Int
        get() = status.number

    public companion object {
        /**
         * Equal to URLRef(), with empty strings, a word count of 0 and STATUS_UNSPECIFIED.
         */
        public val Default: URLRef = URLRef()

        /**
         * Java callers reach the same shared instance through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        public val default: URLRef get() = Default
    }

    /**
     * Because the class is sealed, the five objects and UNRECOGNIZED are the only cases, so a when
     * over Status can be exhaustive without an else.
     */
    @Serializable(with = Status.Serializer::class)
    public sealed class Status(
        index: Int,
        number: Int,
        name: String,
        isKnown: Boolean = true,
    ) : EnumType<Status>(index, number, name, isKnown) {
        /**
         * Binds EnumTypeKSerializer to this companion so that the annotation on Status can name a
         * concrete serializer class.
         */
        public class Serializer : EnumTypeKSerializer<Status>(Companion)

        public companion object : EnumCompanion<Status>() {
            public val _entriesForJs: List<Status>
                get() = entries

            /**
             * The list order matches each object's index, 0 through 4. UNRECOGNIZED is left out
             * because it has no single instance.
             */
            override fun buildEntries(): List<Status> = kimiListOf(
                STATUS_UNSPECIFIED,
                STATUS_WAITING,
                STATUS_PARSING,
                STATUS_PARSED,
                STATUS_FAILED,
            )

            /**
             * For example, 3 gives STATUS_PARSED, while 7 gives an UNRECOGNIZED carrying 7 and
             * sharing index 5.
             */
            override fun forNumber(number: Int): Status = when (number) {
                0 -> STATUS_UNSPECIFIED
                1 -> STATUS_WAITING
                2 -> STATUS_PARSING
                3 -> STATUS_PARSED
                4 -> STATUS_FAILED
                else -> unrecognized(number)
            }

            /**
             * Names match exactly and are case-sensitive, so "status_parsed" does not give
             * STATUS_PARSED and becomes UNRECOGNIZED.
             */
            override fun forName(name: String): Status = when (name) {
                "STATUS_UNSPECIFIED" -> STATUS_UNSPECIFIED
                "STATUS_WAITING" -> STATUS_WAITING
                "STATUS_PARSING" -> STATUS_PARSING
                "STATUS_PARSED" -> STATUS_PARSED
                "STATUS_FAILED" -> STATUS_FAILED
                else -> unrecognized(name = name)
            }

            /**
             * Each call builds a new UNRECOGNIZED. Two of them compare equal by number and name
             * through data-class equality, not by identity.
             */
            override fun unrecognized(number: Int, name: String): Status = UNRECOGNIZED(number, name)
        }

        /**
         * Index equals number for every known case. A new status has to be added here, in
         * buildEntries and in both lookups.
         */
        public object STATUS_UNSPECIFIED : Status(0, 0, "STATUS_UNSPECIFIED")

        /** Queued, not read yet. */
        public object STATUS_WAITING : Status(1, 1, "STATUS_WAITING")

        public object STATUS_PARSING : Status(2, 2, "STATUS_PARSING")

        public object STATUS_PARSED : Status(3, 3, "STATUS_PARSED")

        public object STATUS_FAILED : Status(4, 4, "STATUS_FAILED")

        /**
         * Any other number or name; index 5 is shared, the raw number and name are kept.
         */
        public data class UNRECOGNIZED(
            override val number: Int,
            override val name: String,
        ) : Status(5, number, name, false)
    }
}
