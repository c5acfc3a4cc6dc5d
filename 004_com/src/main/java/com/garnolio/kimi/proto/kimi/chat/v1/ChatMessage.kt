/*
 * Holds one chat message as a serializable data class whose optional sub-objects are stored in
 * nullable underscore-prefixed fields under their plain serial names. Public getters turn each of
 * those fields into a non-null value by falling back to a default. Matching has-flags report
 * whether the field was actually set. Vote is an enum-like sealed class: known constants plus an
 * UNRECOGNIZED case, resolved by its companion's lookup functions and serialized through
 * EnumTypeKSerializer. The creation time is parsed to milliseconds on first use and cached in a
 * transient field.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class ChatMessage(
  public val id: String = "",
  public val parentId: String = "",
  // Role assigned with the ChatMessage.
  public val role: Role = Role.forNumber(0),
  @SerialName("status") val _status: MessageStatus? = null,
  @SerialName("refs") val _refs: Refs? = null,
  // Scenario for the current message.
  public val scenario: Scenario = Scenario.forNumber(0),
  @SerialName("kimiPlus") val _kimiPlus: KimiPlusBrief? = null,
  @SerialName("vote") val _vote: Vote? = null,
  @SerialName("error") val _error: Error? = null,
  // When the chat-message was created.
  @SerialName("createTime") val _createTime: String? = null,
  public val childrenMessageIds: List<String> = kimiListOf(),
  public val blocks: List<Block> = kimiListOf(),
  // Labels assigned with the ChatMessage.
  public val labels: List<MessageLabel> = kimiListOf(),
  // Numeric values of the labels.
  public val labelsValue: List<Int> = kimiListOf(),
) {
  @Serializable(with = Vote.Serializer::class)
  public sealed class Vote(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
  ) : EnumType<Vote>(index, number, name, isKnown) {
    public object VOTE_UNSPECIFIED : Vote(0, 0, "VOTE_UNSPECIFIED")

    public object VOTE_UP : Vote(1, 1, "VOTE_UP")

    public object VOTE_DOWN : Vote(2, 2, "VOTE_DOWN")

    /**
     * Any number or name outside the three known constants becomes this case, which keeps the raw
     * value it was given; for example, forNumber(7) yields an UNRECOGNIZED whose number is 7.
     */
    public data class UNRECOGNIZED(
      override val number: Int,
      override val name: String,
    ) : Vote(3, number, name, false)

    public class Serializer : EnumTypeKSerializer<Vote>(Companion)

    public companion object : EnumCompanion<Vote>() {
      public val _entriesForJs: List<Vote>
        get() = super.entries

      /**
       * Only the three known constants are listed, so UNRECOGNIZED values never appear in the
       * entries.
       */
      override fun buildEntries(): List<Vote> = kimiListOf(VOTE_UNSPECIFIED, VOTE_UP, VOTE_DOWN)

      override fun forNumber(number: Int): Vote {
        return when (number) {
          0 -> VOTE_UNSPECIFIED
          1 -> VOTE_UP
          2 -> VOTE_DOWN
          else -> this.unrecognized(number)
        }
      }

      /**
       * Matching is by exact, case-sensitive name, so "vote_up" falls through to unrecognized.
       */
      override fun forName(name: String): Vote {
        return when (name) {
          "VOTE_UNSPECIFIED" -> VOTE_UNSPECIFIED
          "VOTE_UP" -> VOTE_UP
          "VOTE_DOWN" -> VOTE_DOWN
          else -> this.unrecognized(name = name)
        }
      }

      override fun unrecognized(number: Int, name: String): Vote = UNRECOGNIZED(number, name)
    }
  }

  @Transient
  private var createTimeMillisCached: Long? = null

  /**
   * An absent status reads as enum number 0, so hasStatus is the only way to tell "unset" apart
   * from an explicit zero value.
   */
  public val status: MessageStatus
    get() = _status ?: MessageStatus.forNumber(0)

  public val hasStatus: Boolean
    get() = _status != null

  public val statusValue: Int
    get() = status.number

  public val refs: Refs
    get() = _refs ?: Refs.default

  public val hasRefs: Boolean
    get() = _refs != null

  public val scenarioValue: Int
    get() = scenario.number

  public val kimiPlus: KimiPlusBrief
    get() = _kimiPlus ?: KimiPlusBrief.default

  public val hasKimiPlus: Boolean
    get() = _kimiPlus != null

  public val vote: Vote
    get() = _vote ?: Vote.forNumber(0)

  public val hasVote: Boolean
    get() = _vote != null

  public val voteValue: Int
    get() = vote.number

  public val error: Error
    get() = _error ?: Error.default

  public val hasError: Boolean
    get() = _error != null

  /**
   * When no time was set, this returns the Unix epoch string instead of null.
   */
  public val createTime: String
    get() = _createTime ?: "1970-01-01T00:00:00Z"

  public val hasCreateTime: Boolean
    get() = _createTime != null

  /**
   * The first read parses _createTime, even when it is null, and stores the result; later reads
   * return the cached value, which stays valid because _createTime is immutable.
   */
  public val createTimeMillis: Long
    get() = createTimeMillisCached
        ?: _createTime.toTimeMillis().also { createTimeMillisCached = it }

  /**
   * These list and count accessors read the constructor lists directly and make no copies.
   */
  public val childrenMessageIdsList: List<String>
    get() = childrenMessageIds

  public val childrenMessageIdsCount: Int
    get() = childrenMessageIds.size

  public val blocksList: List<Block>
    get() = blocks

  public val blocksCount: Int
    get() = blocks.size

  public val labelsList: List<MessageLabel>
    get() = labels

  public val labelsCount: Int
    get() = labels.size

  public val labelsValueList: List<Int>
    get() = labelsValue

  public val labelsValueCount: Int
    get() = labelsValue.size

  public companion object {
    /**
     * The JvmName annotation exposes this shared empty instance to Java as getDefaultInstance(),
     * and Default is just a second name for it.
     */
    @get:JvmName("getDefaultInstance")
    public val default: ChatMessage = ChatMessage()
    val Default: ChatMessage get() = default
  }
}
