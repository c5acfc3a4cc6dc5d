/*
 * Models a popup with a name, title, size, a list of content items and a list of buttons, and
 * every field has a default so `Popup()` is a valid empty instance. Nested types keep optional
 * messages in nullable underscore fields and expose non-null getters that fall back to shared
 * default instances. Their `has` flags tell an unset value apart from one set to its defaults.
 * `Size` is an enum-like sealed class that maps wire numbers and names to objects and turns
 * unknown input into `UNRECOGNIZED` instead of failing.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class Popup(
  public val name: kotlin.String = "",
  public val title: kotlin.String = "",
  public val size: Size = Size.forNumber(0),
  public val contents: kotlin.collections.List<Content> = kimiListOf<Content>(),
  public val buttons: kotlin.collections.List<Button> = kimiListOf<Button>(),
) {
  /**
   * Returns the wire number, not the position, so `SIZE_SMALL` gives 2 even though it is declared
   * second.
   */
  public val sizeValue: kotlin.Int
    get() = size.number

  public val contentsList: kotlin.collections.List<Content>
    get() = contents

  /**
   * Read from the list on each call, so an empty list gives 0.
   */
  public val contentsCount: kotlin.Int
    get() = contents.size

  public val buttonsList: kotlin.collections.List<Button>
    get() = buttons

  public val buttonsCount: kotlin.Int
    get() = buttons.size

  @Stable
  @Serializable
  public data class Text(
    public val content: kotlin.String = "",
  ) {
    public companion object {
      @get:JvmName("getDefaultInstance")
      public val default: Text = Text()
      val Default: Text get() = default
    }
  }

  @Stable
  @Serializable
  public data class Image(
    public val url: kotlin.String = "",
  ) {
    public companion object {
      @get:JvmName("getDefaultInstance")
      public val default: Image = Image()
      val Default: Image get() = default
    }
  }

  @Stable
  @Serializable
  public data class Video(
    public val url: kotlin.String = "",
  ) {
    public companion object {
      @get:JvmName("getDefaultInstance")
      public val default: Video = Video()
      val Default: Video get() = default
    }
  }

  @Stable
  @Serializable
  public data class Content(
    @SerialName("text")
    public val _text: Text? = null,
    @SerialName("image")
    public val _image: Image? = null,
    @SerialName("video")
    public val _video: Video? = null,
  ) {
    /**
     * Never null: an unset `_text` yields the shared empty `Text`, so use `hasText` to tell
     * "absent" from "present but empty".
     */
    public val text: Text
      get() = _text ?: Text.default

    public val hasText: kotlin.Boolean
      get() = _text != null

    public val image: Image
      get() = _image ?: Image.default

    public val hasImage: kotlin.Boolean
      get() = _image != null

    public val video: Video
      get() = _video ?: Video.default

    public val hasVideo: kotlin.Boolean
      get() = _video != null

    public enum class MaterialCase(
      public val number: kotlin.Int,
    ) {
      MATERIAL_NOT_SET(0),
      TEXT(1),
      IMAGE(2),
      VIDEO(3),
      ;

      public companion object {
        /**
         * Any number other than 1, 2 or 3, including negatives, gives `MATERIAL_NOT_SET`.
         */
        public fun forNumber(`value`: kotlin.Int): MaterialCase = when (value) {
          1 -> TEXT
          2 -> IMAGE
          3 -> VIDEO
          else -> MATERIAL_NOT_SET
        }
      }
    }

    /**
     * Checks the fields in the order text, image, video, so the first non-null one wins; for
     * example, text and video both set gives `TEXT`. With none set, the result is
     * `MATERIAL_NOT_SET`.
     */
    public val materialCase: MaterialCase
      get() = when {
        _text != null -> MaterialCase.TEXT
        _image != null -> MaterialCase.IMAGE
        _video != null -> MaterialCase.VIDEO
        else -> MaterialCase.MATERIAL_NOT_SET
      }

    public companion object {
      @get:JvmName("getDefaultInstance")
      public val default: Content = Content()
      val Default: Content get() = default
    }
  }

  @Stable
  @Serializable
  public data class Button(
    public val text: kotlin.String = "",
    public val style: kotlin.String = "",
    public val scenario: Scenario = Scenario.forNumber(0),
    public val customControl: kotlin.Boolean = false,
    @SerialName("action")
    public val _action: Action? = null,
  ) {
    /**
     * For a `Scenario` built from an unknown number, this still returns that number.
     */
    public val scenarioValue: kotlin.Int
      get() = scenario.number

    /**
     * Falls back to `Action.default` when unset; check `hasAction` before treating the result as
     * sent data.
     */
    public val action: Action
      get() = _action ?: Action.default

    public val hasAction: kotlin.Boolean
      get() = _action != null

    public companion object {
      @get:JvmName("getDefaultInstance")
      public val default: Button = Button()
      val Default: Button get() = default
    }
  }

  // The first argument is the position among the declared values, the second the wire number.
  @Serializable(Size.Serializer::class)
  public sealed class Size private constructor(
    ordinal: kotlin.Int,
    number: kotlin.Int,
    name: kotlin.String,
    declared: kotlin.Boolean = true,
  ) : EnumType<Size>(ordinal, number, name, declared) {
    public object SIZE_UNSPECIFIED : Size(0, 0, "SIZE_UNSPECIFIED")

    /**
     * Position 1 but wire number 2, so no value uses wire number 1, and `forNumber(1)` yields
     * `UNRECOGNIZED`.
     */
    public object SIZE_SMALL : Size(1, 2, "SIZE_SMALL")

    public object SIZE_LARGE : Size(2, 3, "SIZE_LARGE")

    /**
     * Position 3 and `declared` false mark this as outside the declared set, while it keeps the
     * number or name it was built from.
     */
    public data class UNRECOGNIZED(
      public override val number: kotlin.Int,
      public override val name: kotlin.String,
    ) : Size(3, number, name, false)

    public class Serializer : EnumTypeKSerializer<Size>(Companion)

    public companion object : EnumCompanion<Size>() {
      public val _entriesForJs: kotlin.collections.List<Size>
        get() = entries

      /**
       * For example, 5 does not match, so it goes to `unrecognized(5)` rather than throwing.
       */
      public override fun forNumber(`value`: kotlin.Int): Size = when (value) {
        0 -> SIZE_UNSPECIFIED
        2 -> SIZE_SMALL
        3 -> SIZE_LARGE
        else -> unrecognized(value)
      }

      /**
       * Matching is exact and case-sensitive, so "size_small" becomes `UNRECOGNIZED`.
       */
      public override fun forName(`value`: kotlin.String): Size = when (value) {
        "SIZE_LARGE" -> SIZE_LARGE
        "SIZE_SMALL" -> SIZE_SMALL
        "SIZE_UNSPECIFIED" -> SIZE_UNSPECIFIED
        else -> unrecognized(name = value)
      }

      /**
       * Lists only the declared values in position order; `UNRECOGNIZED` instances never appear
       * here.
       */
      protected override fun buildEntries(): kotlin.collections.List<Size> = kimiListOf(
        SIZE_UNSPECIFIED,
        SIZE_SMALL,
        SIZE_LARGE,
        )

      public override fun unrecognized(number: kotlin.Int, name: kotlin.String): Size =
          UNRECOGNIZED(number, name)

    }
  }

  public companion object {
    /**
     * One shared immutable instance with all defaults; use `copy()` to get a changed popup.
     */
    @get:JvmName("getDefaultInstance")
    public val default: Popup = Popup()
    val Default: Popup get() = default
  }
}
