/*
 * Maps wiki status numbers 0 to 3 onto enum constants, with UNRECOGNIZED as the fallback.
 */
package com.garnolio.kimi.proto.kimi.wiki.v1

enum class WikiStatus(val number: Int) {
  /**
   * <code>WIKI_STATUS_UNSPECIFIED = 0;</code>
   */
  WIKI_STATUS_UNSPECIFIED(0),
  /**
   * <code>WIKI_STATUS_READY = 1;</code>
   */
  WIKI_STATUS_READY(1),
  /**
   * <code>WIKI_STATUS_GENERATING = 2;</code>
   */
  WIKI_STATUS_GENERATING(2),
  /**
   * <code>WIKI_STATUS_FAILED = 3;</code>
   */
  WIKI_STATUS_FAILED(3),
  UNRECOGNIZED(-1),
  ;
  companion object {
    /**
     * Any other value, such as 5 or -1, yields UNRECOGNIZED, whose number is -1, so the value
     * passed in is not kept.
     */
    fun forNumber(value: Int) = when (value) {
      0 -> WIKI_STATUS_UNSPECIFIED
      1 -> WIKI_STATUS_READY
      2 -> WIKI_STATUS_GENERATING
      3 -> WIKI_STATUS_FAILED
      else -> UNRECOGNIZED
    }
  }
}
