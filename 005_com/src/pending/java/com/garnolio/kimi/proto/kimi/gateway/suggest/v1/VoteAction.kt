/*
 * Lists the vote actions and their wire numbers, and serializes them through a custom serializer
 * built on the generated one. forNumber turns any number outside 0..2 into UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = VoteAction.Serializer::class)
enum class VoteAction(val number: Int) {
    
    VOTE_ACTION_UNSPECIFIED(0),
    
    VOTE_ACTION_LIKE(1),
    
    VOTE_ACTION_CANCEL_LIKE(2),
    
    /**
     * Catch-all entry; forNumber reaches it only through its else branch, so -1 and any other
     * unlisted number give this entry.
     */
    UNRECOGNIZED(-1),
    ;

    // Wraps the plugin-generated serializer, mapping wire numbers back to entries
    class Serializer : EnumKSerializer<VoteAction>(generatedSerializer(), entries, VoteAction::forNumber)

  companion object {
        /**
         * For example, 2 gives VOTE_ACTION_CANCEL_LIKE and 7 gives UNRECOGNIZED; it returns a
         * value for every Int.
         */
        fun forNumber(number: Int): VoteAction = when (number) {
            0 -> VOTE_ACTION_UNSPECIFIED
            1 -> VOTE_ACTION_LIKE
            2 -> VOTE_ACTION_CANCEL_LIKE
            else -> UNRECOGNIZED
        }
  }
}
