/*
 * Maps wire integers to file types; forNumber returns UNRECOGNIZED for any value other than 0 or
 * 1.
 */
package com.garnolio.kimi.proto.moment.v1

public enum class FileType(public val number: Int) {
  FILE_TYPE_UNSPECIFIED(0),
  FILE_TYPE_IMAGE(1),
  UNRECOGNIZED(-1),
  ;

  public companion object {
    public fun forNumber(`value`: Int): FileType = when (value) {
      0 -> FILE_TYPE_UNSPECIFIED
      1 -> FILE_TYPE_IMAGE
      else -> UNRECOGNIZED
    }
  }
}
