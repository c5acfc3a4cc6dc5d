/*
 * Enum of chat labels, written as a sealed class so that numbers outside the known set are kept as
 * UNRECOGNIZED values instead of failing. The companion maps numbers and names to the singleton
 * objects, falls back to unrecognized() for anything else, and supplies the list of entries.
 * Serializer passes that companion to EnumTypeKSerializer so kotlinx.serialization can read and
 * write the type.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@StabilityInferred(parameters = 1)
@Serializable(with = ChatLabel.Serializer::class)
public sealed class ChatLabel(
  index: Int,
  number: Int,
  name: String,
  known: Boolean = true,
) : EnumType<ChatLabel>(ordinal = index, number = number, name = name, exactly = known) {
  @StabilityInferred(parameters = 1)
  public object CHAT_LABEL_UNSPECIFIED : ChatLabel(index = 0, number = 0, name =
      "CHAT_LABEL_UNSPECIFIED")

  @StabilityInferred(parameters = 1)
  public object CHAT_LABEL_EDIT_TITLE : ChatLabel(index = 1, number = 1, name =
      "CHAT_LABEL_EDIT_TITLE")

  /**
   * Every unknown value shares index 2 but keeps its own number and name, and known = false marks
   * it as not exact.
   */
  @StabilityInferred(parameters = 1)
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : ChatLabel(index = 2, number = number, name = name, known = false)

  @StabilityInferred(parameters = 0)
  public class Serializer : EnumTypeKSerializer<ChatLabel>(enumCompanion = Companion)

  public companion object : EnumCompanion<ChatLabel>() {
    // Exposes the entry list under a separate name for JS consumers
    public val _entriesForJs: List<ChatLabel>
      get() = entries

    /**
     * Example: forNumber(1) gives CHAT_LABEL_EDIT_TITLE, while forNumber(7) gives an UNRECOGNIZED
     * carrying number 7.
     */
    public override fun forNumber(number: Int): ChatLabel = when (number) {
      0 -> CHAT_LABEL_UNSPECIFIED
      1 -> CHAT_LABEL_EDIT_TITLE
      else -> unrecognized(number)
    }

    /**
     * Matching is exact and case-sensitive, and any other string becomes UNRECOGNIZED with that
     * name.
     */
    public override fun forName(name: String): ChatLabel = when (name) {
      "CHAT_LABEL_UNSPECIFIED" -> CHAT_LABEL_UNSPECIFIED
      "CHAT_LABEL_EDIT_TITLE" -> CHAT_LABEL_EDIT_TITLE
      else -> unrecognized(name = name)
    }

    public override fun unrecognized(number: Int, name: String): ChatLabel = UNRECOGNIZED(
        number = number, name = name)

    protected override fun buildEntries(): List<ChatLabel> = kimiListOf(CHAT_LABEL_UNSPECIFIED,
        CHAT_LABEL_EDIT_TITLE)
  }
}
