/*
 * Gives each membership status a fixed integer code and resolves codes back to statuses through
 * the companion lookup that its serializer is given.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = MembershipStatus.Serializer::class)
public enum class MembershipStatus(
    public val number: Int,
) {
    MEMBERSHIP_STATUS_UNSPECIFIED(0),
    MEMBERSHIP_STATUS_ACTIVE(1),
    MEMBERSHIP_STATUS_EXPIRED(2),
    /**
     * Uses -1, a code no other entry has; forNumber(-1) still reaches the else branch, which
     * returns this same entry.
     */
    UNRECOGNIZED(-1),
    ;

    public class Serializer : EnumKSerializer<MembershipStatus>(generatedSerializer(), entries, Companion::forNumber)

    public companion object {
        public fun forNumber(number: Int): MembershipStatus = when (number) {
            0 -> MEMBERSHIP_STATUS_UNSPECIFIED
            1 -> MEMBERSHIP_STATUS_ACTIVE
            2 -> MEMBERSHIP_STATUS_EXPIRED
            else -> UNRECOGNIZED
        }
    }
}
