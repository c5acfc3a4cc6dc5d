/*
 * Holds a web display's default category, title and category list as an immutable serializable
 * value. Fields missing from input take empty defaults. WebDisplayConfigBuilder copies it for
 * editing and builds new instances.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class WebDisplayConfig(
  @SerialName("defaultCategory")
  public val defaultCategory: String = "",
  @SerialName("title")
  public val title: String = "",
  @SerialName("categories")
  public val categories: List<String> = kimiListOf(),
) {
  /**
   * Both accessors read the same categories list; for example, three categories give a count of 3.
   */
  public val categoriesList: List<String>
    @JvmName("getCategoriesList")
    get() = categories

  public val categoriesCount: Int
    @JvmName("getCategoriesCount")
    get() = categories.size

  public companion object {
    public val Default: WebDisplayConfig = WebDisplayConfig()
    @get:JvmName("getDefaultInstance")
    val default: WebDisplayConfig get() = Default
  }
}
