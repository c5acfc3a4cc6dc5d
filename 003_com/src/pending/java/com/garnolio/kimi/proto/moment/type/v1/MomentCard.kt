/*
 * Models one serializable moment card: title, excerpt and author are read from JSON keys of those
 * names into nullable fields, and getters return non-null defaults alongside has-flags that tell a
 * missing field from an empty one.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class MomentCard(
  val id: String = "",
  @SerialName("title") val _title: String? = null,
  @SerialName("excerpt") val _excerpt: String? = null,
  @SerialName("author") val _author: UserMiniInfo? = null,
  val type: MomentType = MomentType.forNumber(0),
  val via: String = "",
  val trackVia: String = "",
  val images: List<Image> = emptyList(),
) {
  val title: String get() = _title ?: ""
  /**
   * True for a present empty string too.
   */
  val hasTitle: Boolean get() = _title != null
  val excerpt: String get() = _excerpt ?: ""
  val hasExcerpt: Boolean get() = _excerpt != null
  val author: UserMiniInfo get() = _author ?: UserMiniInfo()
  val hasAuthor: Boolean get() = _author != null
  val typeValue: Int get() = type.number
  val imagesList: List<Image> get() = images
  val imagesCount: Int get() = images.size
}
