/*
 * Models a protobuf-style enum of message labels as a sealed class, with one singleton object per
 * known label and an UNRECOGNIZED data class that carries any other value. The companion turns
 * wire numbers and names into those singletons and falls back to UNRECOGNIZED when nothing
 * matches. It also lists the known labels in index order. Each label has an index, which is its
 * position in that list, and a number, which is its wire value. The two agree up to 13 and then
 * diverge, because numbers 14 and 15 have no label.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

/**
 * Points kotlinx.serialization at the nested Serializer, which delegates to EnumTypeKSerializer,
 * instead of a generated serializer.
 */
@Serializable(with = MessageLabel.Serializer::class)
sealed class MessageLabel(
  index: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true,
) : EnumType<MessageLabel>(index, number, name, isKnown) {
  companion object : EnumCompanion<MessageLabel>() {
    /**
     * Reads the inherited entries on every access, so it always returns the same list that
     * buildEntries produced.
     */
    val _entriesForJs: List<MessageLabel>
      get() = entries

    /**
     * List position must equal each object's index argument; for example, MESSAGE_LABEL_HAS_VIDEO
     * sits at position 14 because its index is 14, even though its number is 16.
     */
    override fun buildEntries(): List<MessageLabel> = kimiListOf(
      MESSAGE_LABEL_UNSPECIFIED,
      MESSAGE_LABEL_SEARCH,
      MESSAGE_LABEL_THINKING_SKIP,
      MESSAGE_LABEL_RECOMMEND_PROMPT,
      MESSAGE_LABEL_CREATE_BY_CASE,
      MESSAGE_LABEL_CREATE_BY_SHARE,
      MESSAGE_LABEL_CREATE_BY_ARTIFACT_SHARE,
      MESSAGE_LABEL_REGENERATION,
      MESSAGE_LABEL_REGENERATE,
      MESSAGE_LABEL_EDITION,
      MESSAGE_LABEL_EDIT,
      MESSAGE_LABEL_HAS_FILE,
      MESSAGE_LABEL_HAS_IMAGE,
      MESSAGE_LABEL_HAS_AUDIO,
      MESSAGE_LABEL_HAS_VIDEO,
      MESSAGE_LABEL_KIMI_CLAW_CRON,
    )

    /**
     * Matching is exact and case-sensitive; any other string, including an empty one, becomes an
     * UNRECOGNIZED value that keeps the given name.
     */
    override fun forName(name: String) = when (name) {
      "MESSAGE_LABEL_UNSPECIFIED" -> MESSAGE_LABEL_UNSPECIFIED
      "MESSAGE_LABEL_SEARCH" -> MESSAGE_LABEL_SEARCH
      "MESSAGE_LABEL_THINKING_SKIP" -> MESSAGE_LABEL_THINKING_SKIP
      "MESSAGE_LABEL_RECOMMEND_PROMPT" -> MESSAGE_LABEL_RECOMMEND_PROMPT
      "MESSAGE_LABEL_CREATE_BY_CASE" -> MESSAGE_LABEL_CREATE_BY_CASE
      "MESSAGE_LABEL_CREATE_BY_SHARE" -> MESSAGE_LABEL_CREATE_BY_SHARE
      "MESSAGE_LABEL_CREATE_BY_ARTIFACT_SHARE" -> MESSAGE_LABEL_CREATE_BY_ARTIFACT_SHARE
      "MESSAGE_LABEL_REGENERATION" -> MESSAGE_LABEL_REGENERATION
      "MESSAGE_LABEL_REGENERATE" -> MESSAGE_LABEL_REGENERATE
      "MESSAGE_LABEL_EDITION" -> MESSAGE_LABEL_EDITION
      "MESSAGE_LABEL_EDIT" -> MESSAGE_LABEL_EDIT
      "MESSAGE_LABEL_HAS_FILE" -> MESSAGE_LABEL_HAS_FILE
      "MESSAGE_LABEL_HAS_IMAGE" -> MESSAGE_LABEL_HAS_IMAGE
      "MESSAGE_LABEL_HAS_AUDIO" -> MESSAGE_LABEL_HAS_AUDIO
      "MESSAGE_LABEL_HAS_VIDEO" -> MESSAGE_LABEL_HAS_VIDEO
      "MESSAGE_LABEL_KIMI_CLAW_CRON" -> MESSAGE_LABEL_KIMI_CLAW_CRON
      else -> unrecognized(name = name)
    }

    /**
     * Numbers 14 and 15 are absent here, so forNumber(14) falls through to unrecognized(number =
     * 14) rather than to a known label.
     */
    override fun forNumber(number: Int) = when (number) {
      0 -> MESSAGE_LABEL_UNSPECIFIED
      1 -> MESSAGE_LABEL_SEARCH
      2 -> MESSAGE_LABEL_THINKING_SKIP
      3 -> MESSAGE_LABEL_RECOMMEND_PROMPT
      4 -> MESSAGE_LABEL_CREATE_BY_CASE
      5 -> MESSAGE_LABEL_CREATE_BY_SHARE
      6 -> MESSAGE_LABEL_CREATE_BY_ARTIFACT_SHARE
      7 -> MESSAGE_LABEL_REGENERATION
      8 -> MESSAGE_LABEL_REGENERATE
      9 -> MESSAGE_LABEL_EDITION
      10 -> MESSAGE_LABEL_EDIT
      11 -> MESSAGE_LABEL_HAS_FILE
      12 -> MESSAGE_LABEL_HAS_IMAGE
      13 -> MESSAGE_LABEL_HAS_AUDIO
      // Wire number 16 maps to the object whose index is 14, which is the first point where number
      // and index differ.
      16 -> MESSAGE_LABEL_HAS_VIDEO
      17 -> MESSAGE_LABEL_KIMI_CLAW_CRON
      else -> unrecognized(number = number)
    }

    /**
     * Builds a new UNRECOGNIZED on every call; because it is a data class, two results with the
     * same number and name still compare equal.
     */
    override fun unrecognized(number: Int, name: String): MessageLabel =
        UNRECOGNIZED(number, name)
  }

  object MESSAGE_LABEL_UNSPECIFIED : MessageLabel(0,
      0,
      "MESSAGE_LABEL_UNSPECIFIED")

  object MESSAGE_LABEL_SEARCH : MessageLabel(1,
      1,
      "MESSAGE_LABEL_SEARCH")

  object MESSAGE_LABEL_THINKING_SKIP : MessageLabel(2,
      2,
      "MESSAGE_LABEL_THINKING_SKIP")

  object MESSAGE_LABEL_RECOMMEND_PROMPT : MessageLabel(3,
      3,
      "MESSAGE_LABEL_RECOMMEND_PROMPT")

  object MESSAGE_LABEL_CREATE_BY_CASE : MessageLabel(4,
      4,
      "MESSAGE_LABEL_CREATE_BY_CASE")

  object MESSAGE_LABEL_CREATE_BY_SHARE : MessageLabel(5,
      5,
      "MESSAGE_LABEL_CREATE_BY_SHARE")

  object MESSAGE_LABEL_CREATE_BY_ARTIFACT_SHARE : MessageLabel(6,
      6,
      "MESSAGE_LABEL_CREATE_BY_ARTIFACT_SHARE")

  object MESSAGE_LABEL_REGENERATION : MessageLabel(7,
      7,
      "MESSAGE_LABEL_REGENERATION")

  object MESSAGE_LABEL_REGENERATE : MessageLabel(8,
      8,
      "MESSAGE_LABEL_REGENERATE")

  object MESSAGE_LABEL_EDITION : MessageLabel(9,
      9,
      "MESSAGE_LABEL_EDITION")

  object MESSAGE_LABEL_EDIT : MessageLabel(10,
      10,
      "MESSAGE_LABEL_EDIT")

  object MESSAGE_LABEL_HAS_FILE : MessageLabel(11,
      11,
      "MESSAGE_LABEL_HAS_FILE")

  object MESSAGE_LABEL_HAS_IMAGE : MessageLabel(12,
      12,
      "MESSAGE_LABEL_HAS_IMAGE")

  object MESSAGE_LABEL_HAS_AUDIO : MessageLabel(13,
      13,
      "MESSAGE_LABEL_HAS_AUDIO")

  /**
   * Index 14 is the list position, while 16 is the wire number that forNumber and the serializer
   * see.
   */
  object MESSAGE_LABEL_HAS_VIDEO : MessageLabel(14,
      16,
      "MESSAGE_LABEL_HAS_VIDEO")

  object MESSAGE_LABEL_KIMI_CLAW_CRON : MessageLabel(15,
      17,
      "MESSAGE_LABEL_KIMI_CLAW_CRON")

  /**
   * Index 16 is one past the last known index, and isKnown is false; number and name come from the
   * constructor rather than from a fixed table.
   */
  data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : MessageLabel(16, number, name, isKnown = false)

  /**
   * The internal constructor limits creation to this module, and passing the companion gives the
   * serializer forNumber, forName and the entries.
   */
  class Serializer internal constructor() :
      EnumTypeKSerializer<MessageLabel>(MessageLabel)
}
