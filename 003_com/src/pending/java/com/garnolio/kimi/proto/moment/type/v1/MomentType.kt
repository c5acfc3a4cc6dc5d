/*
 * Lists moment kinds with their wire numbers; forNumber maps a number back to its kind.
 */
package com.garnolio.kimi.proto.moment.type.v1

enum class MomentType(val number: Int) {
  MOMENT_TYPE_UNSPECIFIED(0),
  MOMENT_TYPE_TEXT(1),
  MOMENT_TYPE_IMAGE(2),
  MOMENT_TYPE_EXTERNAL_LINK(3),
  MOMENT_TYPE_CHAT(4),
  UNRECOGNIZED(-1);
  companion object {
    /**
     * Any unlisted number, including -1, yields UNRECOGNIZED.
     */
    fun forNumber(value: Int): MomentType = when (value) {
      0 -> MOMENT_TYPE_UNSPECIFIED
      1 -> MOMENT_TYPE_TEXT
      2 -> MOMENT_TYPE_IMAGE
      3 -> MOMENT_TYPE_EXTERNAL_LINK
      4 -> MOMENT_TYPE_CHAT
      else -> UNRECOGNIZED
    }
  }
}
