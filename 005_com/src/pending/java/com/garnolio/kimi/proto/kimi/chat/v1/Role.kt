package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

/**
 * Lowercase entry names are kept as they stand; renaming them would change the generated
 * serializer's names.
 */
@KeepGeneratedSerializer
@Serializable(with = Role.Serializer::class)
public enum class Role(
  public val number: Int,
) {
  ROLE_UNSPECIFIED(0),
  system(1),
  user(2),
  assistant(3),
  /**
   * An unrecognized value for [Role].
   *
   * This value can be observed when using protos with newer
   * versions of schemas that add variants which are not yet
   * recognized by the current runtime.
   */
  UNRECOGNIZED(-1),
  ;

  public class Serializer : EnumKSerializer<Role>(
    generatedSerializer(),
    Role.entries,
    Role::forNumber,
  )

  public companion object {
    /**
     * Numbers other than 0 to 3 decode to UNRECOGNIZED, so callers must handle it alongside the
     * known roles.
     */
    public fun forNumber(number: Int): Role = when (number) {
      0 -> ROLE_UNSPECIFIED
      1 -> system
      2 -> user
      3 -> assistant
      else -> UNRECOGNIZED
    }
  }
}
