/*
 * Maps user profile view levels to fixed integers and back. forNumber turns any integer outside 0
 * to 3 into UNRECOGNIZED, and the nested Serializer hands the generated serializer, the entry list
 * and forNumber to EnumKSerializer.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

/** 用户视图 */
@Serializable(with = UserProfileView.Serializer::class)
@KeepGeneratedSerializer
public enum class UserProfileView(
    public val number: Int,
) {
    /** 视图未指定 */
    USER_PROFILE_VIEW_UNSPECIFIED(0),
    /** 视图基本 */
    USER_PROFILE_VIEW_BASIC(1),
    /** 视图完全 */
    USER_PROFILE_VIEW_FULL(2),
    /** 视图精简 */
    USER_PROFILE_VIEW_LITE(3),
    /** 无法识别的用户视图 */
    UNRECOGNIZED(-1),
    /**
     * Ends the constant list so the body can declare the serializer and companion.
     */
    ;

    @StabilityInferred(parameters = 0)
    public class Serializer : EnumKSerializer<UserProfileView>(
        kSerializer = generatedSerializer(),
        entries = entries,
        forNumber = Companion::forNumber,
    )

    public companion object {
        /**
         * For example, 2 yields USER_PROFILE_VIEW_FULL, while 7 or -1 both yield UNRECOGNIZED.
         */
        public fun forNumber(number: Int): UserProfileView = when (number) {
            0 -> USER_PROFILE_VIEW_UNSPECIFIED
            1 -> USER_PROFILE_VIEW_BASIC
            2 -> USER_PROFILE_VIEW_FULL
            3 -> USER_PROFILE_VIEW_LITE
            else -> UNRECOGNIZED
        }
    }
}
