/*
 * Serializable style record holding a name, description, prompt and reference images, each
 * defaulting to empty so that a missing key decodes to an empty value; read-only properties expose
 * the image list and its size under fixed JVM getter names.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 风格配置 */
@Serializable
@Stable
public data class SlidesStyleConfig(
  /** 风格名称 */
  @SerialName("name")
  val name: String = "",
  /** 风格描述 */
  @SerialName("description")
  val description: String = "",
  /** 风格提示词 */
  @SerialName("prompt")
  val prompt: String = "",
  /** 参考图片 */
  @SerialName("images")
  val images: List<StyleImage> = kimiListOf(),
) {
  /** 参考图片 */
  public val imagesList: List<StyleImage>
    @JvmName("getImagesList")
    get() = images

  /** 参考图片数量 */
  public val imagesCount: Int
    @JvmName("getImagesCount")
    get() = images.size

  public companion object {
    public val Default: SlidesStyleConfig = SlidesStyleConfig()
    /**
     * Returns the same instance as Default, exposed to Java as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: SlidesStyleConfig get() = Default
  }
}
