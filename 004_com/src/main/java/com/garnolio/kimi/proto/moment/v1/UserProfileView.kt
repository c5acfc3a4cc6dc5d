/*
 * Models a protobuf-style enum as a sealed class: four fixed objects each pair an index with a
 * wire number and a name, and UNRECOGNIZED carries any number or name not among them, marked
 * isRecognized = false. The companion lists the known values in buildEntries and maps names and
 * numbers back to them. Serializer hands that companion to the shared enum serializer, so encoding
 * and decoding go through these lookups.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable(with = UserProfileView.Serializer::class)
sealed class UserProfileView (
    index: Int,
    number: Int,
    name: String,
    isRecognized: Boolean = true
) : EnumType<UserProfileView>(index, number, name, isRecognized) {
    object USER_PROFILE_VIEW_UNSPECIFIED: UserProfileView(
        0,
        0,
        "USER_PROFILE_VIEW_UNSPECIFIED"
    )
    object USER_PROFILE_VIEW_BASIC: UserProfileView(
        1,
        1,
        "USER_PROFILE_VIEW_BASIC"
    )
    object USER_PROFILE_VIEW_FULL: UserProfileView(
        2,
        2,
        "USER_PROFILE_VIEW_FULL"
    )
    object USER_PROFILE_VIEW_LITE: UserProfileView(
        3,
        3,
        "USER_PROFILE_VIEW_LITE"
    )
    /**
     * Every unrecognized value shares index 4, one past the known objects, while number and name
     * keep what was read, so an unknown 7 becomes UNRECOGNIZED with number 7.
     */
    data class UNRECOGNIZED(override val number: Int, override val name: String) : UserProfileView(
        4,
        number,
        name,
        isRecognized = false
    )

class Serializer : EnumTypeKSerializer<UserProfileView>(UserProfileView.Companion)

  companion object : EnumCompanion<UserProfileView>() {
        public fun get_entriesForJs() = entries

        override fun buildEntries(): List<UserProfileView> = kimiListOf(
                 USER_PROFILE_VIEW_UNSPECIFIED,
                 USER_PROFILE_VIEW_BASIC,
                 USER_PROFILE_VIEW_FULL,
                 USER_PROFILE_VIEW_LITE
        )

        override fun unrecognized(number: Int, name: String): UserProfileView  = UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive, so "user_profile_view_full" falls through to the
         * else branch.
         */
        override fun forName(name: String): UserProfileView  = when(name) {
            "USER_PROFILE_VIEW_UNSPECIFIED" -> USER_PROFILE_VIEW_UNSPECIFIED
            "USER_PROFILE_VIEW_BASIC" -> USER_PROFILE_VIEW_BASIC
            "USER_PROFILE_VIEW_FULL" -> USER_PROFILE_VIEW_FULL
            "USER_PROFILE_VIEW_LITE" -> USER_PROFILE_VIEW_LITE
             else -> unrecognized(name = name)
        }

        /**
         * For the known values, number equals index, so 2 and "USER_PROFILE_VIEW_FULL" both
         * resolve to the same USER_PROFILE_VIEW_FULL object.
         */
        override fun forNumber(number: Int): UserProfileView  = when(number){
            0 -> USER_PROFILE_VIEW_UNSPECIFIED
            1 -> USER_PROFILE_VIEW_BASIC
            2 -> USER_PROFILE_VIEW_FULL
            3 -> USER_PROFILE_VIEW_LITE
             else -> unrecognized(number = number)
        }
  }
}
