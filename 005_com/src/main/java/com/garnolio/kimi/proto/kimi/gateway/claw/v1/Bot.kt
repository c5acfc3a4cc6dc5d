package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One Claw bot of the user: its identity, where it runs (type), whether it is alive and usable
 * (status, isAlive), the chat it talks in by default and its welcome profile.
 */
@Serializable
@Stable
public data class Bot(
    @SerialName("id") val id: String = "",
    @SerialName("name") val name: String = "",
    @SerialName("description") val description: String = "",
    @SerialName("status") val status: Status = Status.forNumber(0),
    @SerialName("userId") val userId: String = "",
    @SerialName("apiKey") val apiKey: String = "",
    @SerialName("type") val type: BotType = BotType.forNumber(0),
    @SerialName("isAlive") val isAlive: Boolean = false,
    @SerialName("needUpgrade") val needUpgrade: Boolean = false,
    @SerialName("defaultChatId") val defaultChatId: String = "",
    @SerialName("profile") val _profile: Profile? = null,
    @SerialName("membershipExpiredAt") val _membershipExpiredAt: String? = null,
) {
    /**
     * For UNRECOGNIZED this is the number actually received, not index 3.
     */
    val statusValue: Int get() = status.number

    val typeValue: Int get() = type.number

    /** True for a bot that runs on this machine rather than in the cloud. */
    val isLocalBot: Boolean get() = type == BotType.BOT_TYPE_LOCAL

    /**
     * Never null: an absent profile reads as Profile.Default; use hasProfile to tell them apart.
     */
    val profile: Profile get() = _profile ?: Profile.Default

    /**
     * False when the server sent no profile, even though profile still returns Profile.Default.
     */
    val hasProfile: Boolean get() = _profile != null

    /**
     * An absent time reads as the Unix epoch; check hasMembershipExpiredAt to tell it apart.
     */
    val membershipExpiredAt: String get() = _membershipExpiredAt ?: "1970-01-01T00:00:00Z"

    /**
     * Tells an absent expiry apart from a real epoch value in membershipExpiredAt.
     */
    val hasMembershipExpiredAt: Boolean get() = _membershipExpiredAt != null

    @Transient
    private var membershipExpiredAtMillisCached: Long? = null

    /**
     * Expiry of the bot's membership in epoch milliseconds; 0 when the server sent none.
     */
    val membershipExpiredAtMillis: Long
        get() = membershipExpiredAtMillisCached
            ?: _membershipExpiredAt.toTimeMillis().also { membershipExpiredAtMillisCached = it }

    public companion object {
        /**
         * Shared all-default bot: empty id, status and type at number 0, no profile.
         */
        public val Default: Bot = Bot()
    }

    /**
     * index is the position in buildEntries and number is the wire value. They coincide for the
     * known constants only.
     */
    @Serializable(with = Status.Serializer::class)
    public sealed class Status(
        index: Int,
        number: Int,
        name: String,
        exactly: Boolean = true,
    ) : EnumType<Status>(index, number, name, exactly) {
        public object STATUS_UNSPECIFIED : Status(0, 0, "STATUS_UNSPECIFIED")

        /** Running and usable. */
        public object STATUS_ACTIVE : Status(1, 1, "STATUS_ACTIVE")

        /** Stopped because its membership ran out. */
        public object STATUS_SUSPENDED : Status(2, 2, "STATUS_SUSPENDED")

        /**
         * Any number other than 0..2 keeps its own number and name and shares index 3.
         */
        public data class UNRECOGNIZED(
            override val number: Int,
            override val name: String,
        ) : Status(3, number, name, false)

        /**
         * Serializer for Status, constructed with the companion that holds the lookups.
         */
        public class Serializer : EnumTypeKSerializer<Status>(Status)

        public companion object : EnumCompanion<Status>() {
            public val _entriesForJs: List<Status> get() = super.entries

            /**
             * In index order 0..2. UNRECOGNIZED, at index 3, stays out of entries.
             */
            override fun buildEntries(): List<Status> = kimiListOf(
                STATUS_UNSPECIFIED,
                STATUS_ACTIVE,
                STATUS_SUSPENDED,
            )

            /**
             * Both lookups funnel here. Each call makes a new UNRECOGNIZED, equal by value to any
             * other with the same number and name.
             */
            override fun unrecognized(number: Int, name: String): Status = UNRECOGNIZED(number, name)

            /**
             * Matches the wire names exactly and is case-sensitive. Anything else becomes
             * UNRECOGNIZED holding that name.
             */
            override fun forName(name: String): Status = when (name) {
                "STATUS_UNSPECIFIED" -> STATUS_UNSPECIFIED
                "STATUS_ACTIVE" -> STATUS_ACTIVE
                "STATUS_SUSPENDED" -> STATUS_SUSPENDED
                else -> unrecognized(name = name)
            }

            /**
             * A number outside 0..2 maps to UNRECOGNIZED, which keeps that number, rather than
             * throwing.
             */
            override fun forNumber(number: Int): Status = when (number) {
                0 -> STATUS_UNSPECIFIED
                1 -> STATUS_ACTIVE
                2 -> STATUS_SUSPENDED
                else -> unrecognized(number = number)
            }
        }
    }
}
