/*
 * Maps vote kinds to their wire numbers and back.
 */
package com.garnolio.kimi.proto.kimi.uservote.v1

enum class VoteAction(
  val number: Int,
) {
  VOTE_ACTION_UNSPECIFIED(0),
  VOTE_ACTION_LIKE(1),
  VOTE_ACTION_DISLIKE(2),
  UNRECOGNIZED(-1),
  ;


  
  companion object {
    /**
     * Any number without a listed constant, such as 5 or -1, maps to UNRECOGNIZED.
     */
    fun forNumber(value: Int) = when (value) {
      0 -> VOTE_ACTION_UNSPECIFIED
      1 -> VOTE_ACTION_LIKE
      2 -> VOTE_ACTION_DISLIKE
      else -> UNRECOGNIZED
    }
  }
}
