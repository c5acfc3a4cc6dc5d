package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

/**
 * @param number The proto number of this value. For unknown values, -1 will be used
 */
@Serializable(with = MomentVisibility.Serializer::class)
@KeepGeneratedSerializer
enum class MomentVisibility(val number: Int) {
    MOMENT_VISIBILITY_UNSPECIFIED(0),
    MOMENT_VISIBILITY_PUBLIC(1),
    MOMENT_VISIBILITY_SELF(2),
    /**
     * Indicates that the value has been deserialized but is not known by the
     * code that received it.
     */
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Numbers outside 0..2 map to UNRECOGNIZED rather than throwing, so a value added later by
         * the sender still decodes.
         */
        fun forNumber(`value`: Int): MomentVisibility = when (value) {
            0 -> MOMENT_VISIBILITY_UNSPECIFIED
            1 -> MOMENT_VISIBILITY_PUBLIC
            2 -> MOMENT_VISIBILITY_SELF
            else -> UNRECOGNIZED
        }
    }

    /**
     * Decoding goes through forNumber, so an unknown number becomes UNRECOGNIZED instead of
     * failing the whole message.
     */
    class Serializer : EnumKSerializer<MomentVisibility>(
        generatedSerializer(),
        entries,
      ::forNumber,
    )
}
