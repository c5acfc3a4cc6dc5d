/*
 * Holds a serializable slides configuration made of a list of styles and a list of page-limit
 * options, with each field bound to a fixed serial key by SerialName. The nested item types have
 * the same shape. Each type keeps one shared all-defaults instance, which Java callers reach
 * through getDefaultInstance.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class SlidesConfig(
  @SerialName("bananaStyles")
  val bananaStyles: List<BananaStyle> = kimiListOf(),
  @SerialName("pageLimits")
  val pageLimits: List<PageLimitOption> = kimiListOf(),
) {
  @Stable
  @Serializable
  data class BananaStyle(
    @SerialName("id")
    val id: String = "",
    @SerialName("name")
    val name: String = "",
    @SerialName("thumbnailUrl")
    val thumbnailUrl: String = "",
  ) {
    companion object {
      /**
       * Created once with every string empty, so callers can share it as a placeholder.
       */
      val Default: BananaStyle = BananaStyle()
      @get:JvmName("getDefaultInstance")
      val default: BananaStyle get() = Default
    }
  }

  @Stable
  @Serializable
  data class PageLimitOption(
    @SerialName("value")
    val value: String = "",
    @SerialName("label")
    val label: String = "",
  ) {
    companion object {
      val Default: PageLimitOption = PageLimitOption()
      @get:JvmName("getDefaultInstance")
      val default: PageLimitOption get() = Default
    }
  }

  /**
   * These accessors only read the backing lists, and a count is simply the size of the matching
   * list.
   */
  val bananaStylesList: List<BananaStyle>
    get() = bananaStyles

  val bananaStylesCount: Int
    get() = bananaStyles.size

  val pageLimitsList: List<PageLimitOption>
    get() = pageLimits

  val pageLimitsCount: Int
    get() = pageLimits.size

  companion object {
    val Default: SlidesConfig = SlidesConfig()
    @get:JvmName("getDefaultInstance")
    val default: SlidesConfig get() = Default
  }
}
