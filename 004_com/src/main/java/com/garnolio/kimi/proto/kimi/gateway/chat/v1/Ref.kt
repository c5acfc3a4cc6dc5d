package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef
import com.garnolio.kimi.proto.kimi.chat.v1.SandboxFileRef
import com.garnolio.kimi.proto.kimi.chat.v1.SearchChunkBrief
import com.garnolio.kimi.proto.kimi.chat.v1.URLRef
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One reference event of the chat stream. Each kind (search chunk, image, url, product, sandbox
 * file) is optional; the non-null getters fall back to the kind's default, and the has* flags
 * tell whether the kind was sent.
 */
@Serializable
@Stable
data class Ref(
  @SerialName("id") val id: String = "",
  @SerialName("messageId") val _messageId: String? = null,
  @SerialName("search") val _search: SearchChunkBrief? = null,
  @SerialName("image") val _image: ImageItem? = null,
  @SerialName("url") val _url: URLRef? = null,
  @SerialName("product") val _product: ProductRef? = null,
  @SerialName("sandboxFile") val _sandboxFile: SandboxFileRef? = null,
) {
  /**
   * An absent messageId reads as "", so only hasMessageId tells it apart from an empty one that
   * was sent.
   */
  val messageId: String get() = _messageId ?: ""

  val hasMessageId: Boolean get() = _messageId != null

  /**
   * Each fallback is the kind's shared default instance, so a missing search and a sent default
   * search give equal values.
   */
  val search: SearchChunkBrief get() = _search ?: SearchChunkBrief.default

  val hasSearch: Boolean get() = _search != null

  val image: ImageItem get() = _image ?: ImageItem.default

  val hasImage: Boolean get() = _image != null

  /**
   * This kind's fallback is read through Default, an alias of its default instance.
   */
  val url: URLRef get() = _url ?: URLRef.Default

  val hasUrl: Boolean get() = _url != null

  val product: ProductRef get() = _product ?: ProductRef.default

  val hasProduct: Boolean get() = _product != null

  val sandboxFile: SandboxFileRef get() = _sandboxFile ?: SandboxFileRef.Default

  val hasSandboxFile: Boolean get() = _sandboxFile != null

  companion object {
    /**
     * Renamed so default and Default don't both compile to getDefault on the JVM.
     */
    @get:JvmName("getDefaultInstance")
    val default: Ref = Ref()
    /**
     * Returns the same shared instance as default.
     */
    val Default: Ref get() = default
  }
}
