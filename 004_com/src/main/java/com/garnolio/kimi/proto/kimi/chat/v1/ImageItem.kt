/*
 * Models an image attached to a chat message as a serializable, Compose-stable value, with two
 * nested protobuf-style enums for its processing state and origin. Every field defaults to empty
 * or zero, so ImageItem() equals the shared default instance. Each enum's companion maps known
 * numbers and names to singleton objects and turns anything else into an UNRECOGNIZED value that
 * keeps the raw input. The companions are also passed to each enum's custom serializer.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

/**
 * Defaults for state and source come from forNumber(0), so an unset item reports STATE_UNSPECIFIED
 * and SOURCE_UNSPECIFIED.
 */
@Serializable
@Stable
data class ImageItem(
  val id: String = "",
  val caption: String = "",
  val state: State = State.forNumber(0),
  val url: String = "",
  val originUrl: String = "",
  val thumbnailUrl: String = "",
  val fullSizeUrl: String = "",
  val displaySource: String = "",
  val width: Int = 0,
  val height: Int = 0,
  val source: Source = Source.forNumber(0),
  val fileId: String = "",
  val sourceSiteUrl: String = "",
) {
  /**
   * Returns the numeric form, including unknown values: a state read from number 9 yields 9 here.
   */
  val stateValue: Int
    get() = state.number

  val sourceValue: Int
    get() = source.number

  @Serializable(with = Source.Serializer::class)
  sealed class Source(ordinal: Int, number: Int, name: String, known: Boolean = true) :
    EnumType<Source>(ordinal, number, name, known) {
    object SOURCE_UNSPECIFIED : Source(0, 0, "SOURCE_UNSPECIFIED")

    object SOURCE_GEN : Source(1, 1, "SOURCE_GEN")

    object SOURCE_SEARCH : Source(2, 2, "SOURCE_SEARCH")

    /**
     * All unknown sources share ordinal 3, one past the known entries, and are marked not known;
     * equality compares number and name.
     */
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
      Source(3, number, name, false)

    class Serializer : EnumTypeKSerializer<Source>(Source)

    companion object : EnumCompanion<Source>() {
      val _entriesForJs: List<Source>
        get() = super.entries

      override fun buildEntries(): List<Source> =
        kimiListOf(SOURCE_UNSPECIFIED, SOURCE_GEN, SOURCE_SEARCH)

      override fun unrecognized(value: Int, name: String): Source = UNRECOGNIZED(value, name)

      /**
       * Matching is exact and case-sensitive, so "source_gen" falls to the name-only unrecognized
       * overload from the base companion.
       */
      override fun forName(name: String): Source =
        when (name) {
          "SOURCE_UNSPECIFIED" -> SOURCE_UNSPECIFIED

          "SOURCE_GEN" -> SOURCE_GEN

          "SOURCE_SEARCH" -> SOURCE_SEARCH

          else -> unrecognized(name = name)
        }

      /**
       * For example, 2 gives SOURCE_SEARCH while 7 gives UNRECOGNIZED carrying 7.
       */
      override fun forNumber(value: Int): Source =
        when (value) {
          0 -> SOURCE_UNSPECIFIED
          1 -> SOURCE_GEN
          2 -> SOURCE_SEARCH
          else -> unrecognized(value = value)
        }
    }
  }

  @Serializable(with = State.Serializer::class)
  sealed class State(ordinal: Int, number: Int, name: String, known: Boolean = true) :
    EnumType<State>(ordinal, number, name, known) {
    object STATE_UNSPECIFIED : State(0, 0, "STATE_UNSPECIFIED")

    object STATE_INIT : State(1, 1, "STATE_INIT")

    object STATE_FAILURE : State(2, 2, "STATE_FAILURE")

    object STATE_SUCCESS : State(3, 3, "STATE_SUCCESS")

    object STATE_GENERATION : State(4, 4, "STATE_GENERATION")

    object STATE_CANCELLATION : State(5, 5, "STATE_CANCELLATION")

    /**
     * Unknown states share ordinal 6, after the six listed entries, and are marked not known.
     */
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
      State(6, number, name, false)

    class Serializer : EnumTypeKSerializer<State>(State)

    companion object : EnumCompanion<State>() {
      val _entriesForJs: List<State>
        get() = super.entries

      override fun buildEntries(): List<State> =
        kimiListOf(
          STATE_UNSPECIFIED,
          STATE_INIT,
          STATE_FAILURE,
          STATE_SUCCESS,
          STATE_GENERATION,
          STATE_CANCELLATION,
        )

      override fun unrecognized(value: Int, name: String): State = UNRECOGNIZED(value, name)

      /**
       * Branch order differs from the numbering but does not matter, since each name matches
       * exactly one case.
       */
      override fun forName(name: String): State =
        when (name) {
          "STATE_CANCELLATION" -> STATE_CANCELLATION

          "STATE_GENERATION" -> STATE_GENERATION

          "STATE_SUCCESS" -> STATE_SUCCESS

          "STATE_INIT" -> STATE_INIT

          "STATE_FAILURE" -> STATE_FAILURE

          "STATE_UNSPECIFIED" -> STATE_UNSPECIFIED

          else -> unrecognized(name = name)
        }

      /**
       * Numbers 0 through 5 map one-to-one to the listed objects; anything else, including
       * negatives, becomes UNRECOGNIZED.
       */
      override fun forNumber(value: Int): State =
        when (value) {
          0 -> STATE_UNSPECIFIED
          1 -> STATE_INIT
          2 -> STATE_FAILURE
          3 -> STATE_SUCCESS
          4 -> STATE_GENERATION
          5 -> STATE_CANCELLATION
          else -> unrecognized(value = value)
        }
    }
  }

  companion object {
    /**
     * Java callers see this as getDefaultInstance(); Default returns the same instance.
     */
    @get:JvmName("getDefaultInstance")
    val default: ImageItem = ImageItem()
    val Default: ImageItem get() = default
  }
}
