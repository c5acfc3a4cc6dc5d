/*
 * Defines the slides status enumeration as a sealed class of singleton cases plus an UNRECOGNIZED
 * case, each carrying a position, a wire number, a name and a known flag. The companion supplies
 * the ordered entry list and maps names and numbers back to cases. Anything it does not list falls
 * back to UNRECOGNIZED, so unknown values are kept instead of rejected. Serializer passes the
 * companion to EnumTypeKSerializer, which the Serializable annotation installs for
 * kotlinx.serialization.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = Status.Serializer::class)
@StabilityInferred(parameters = 1)
sealed class Status(
  ordinal: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true
):
  EnumType<Status>(ordinal, number, name, isKnown) {
  @StabilityInferred(parameters = 1)
  object STATUS_UNSPECIFIED : Status(0, 0, "STATUS_UNSPECIFIED")

  @StabilityInferred(parameters = 1)
  object STATUS_INIT : Status(1, 1, "STATUS_INIT")

  @StabilityInferred(parameters = 1)
  object STATUS_GENERATING : Status(2, 2, "STATUS_GENERATING")

  @StabilityInferred(parameters = 1)
  object STATUS_GENERATED : Status(3, 3, "STATUS_GENERATED")

  @StabilityInferred(parameters = 1)
  object STATUS_GENERATE_FAILED : Status(4, 4, "STATUS_GENERATE_FAILED")

  @StabilityInferred(parameters = 1)
  object STATUS_COMPLETED : Status(5, 5, "STATUS_COMPLETED")

  @StabilityInferred(parameters = 1)
  object STATUS_FAILED : Status(6, 6, "STATUS_FAILED")

  /**
   * Its position is 7 but its wire number is 99, so forNumber(7) gives UNRECOGNIZED while
   * forNumber(99) gives this case.
   */
  @StabilityInferred(parameters = 1)
  object STATUS_DELETED : Status(7, 99, "STATUS_DELETED")

  /**
   * Every unknown value shares position 8, one past the last known case, and is flagged as not
   * known. As a data class, two instances with the same number and name compare equal.
   */
  @StabilityInferred(parameters = 1)
  data class UNRECOGNIZED(
    override val number: Int,
    override val name: String
  ): Status(8, number, name, false)

  companion object: EnumCompanion<Status>() {
    val _entriesForJs: List<Status> get() = entries

    /**
     * The cases are listed in position order, 0 through 7.
     */
    override fun buildEntries(): List<Status> {
      return kimiListOf(
        STATUS_UNSPECIFIED,
        STATUS_INIT,
        STATUS_GENERATING,
        STATUS_GENERATED,
        STATUS_GENERATE_FAILED,
        STATUS_COMPLETED,
        STATUS_FAILED,
        STATUS_DELETED,
      )
    }

    override fun unrecognized(number: Int, name: String): Status = UNRECOGNIZED(number, name)

    /**
     * An unlisted name goes to unrecognized with only the name given, so its number comes from the
     * default that the base declaration of unrecognized supplies.
     */
    override fun forName(name: kotlin.String): Status {
      return when (name) {
        "STATUS_UNSPECIFIED" -> STATUS_UNSPECIFIED
        "STATUS_INIT" -> STATUS_INIT
        "STATUS_GENERATING" -> STATUS_GENERATING
        "STATUS_GENERATED" -> STATUS_GENERATED
        "STATUS_GENERATE_FAILED" -> STATUS_GENERATE_FAILED
        "STATUS_COMPLETED" -> STATUS_COMPLETED
        "STATUS_FAILED" -> STATUS_FAILED
        "STATUS_DELETED" -> STATUS_DELETED
        else -> unrecognized(name = name)
      }
    }

    override fun forNumber(number: kotlin.Int): Status {
      return when (number) {
        0 -> STATUS_UNSPECIFIED
        1 -> STATUS_INIT
        2 -> STATUS_GENERATING
        3 -> STATUS_GENERATED
        4 -> STATUS_GENERATE_FAILED
        5 -> STATUS_COMPLETED
        6 -> STATUS_FAILED
        99 -> STATUS_DELETED
        else -> unrecognized(number)
      }
    }

  }

  @StabilityInferred(parameters = 0)
  class Serializer: EnumTypeKSerializer<Status>(Companion)
}
