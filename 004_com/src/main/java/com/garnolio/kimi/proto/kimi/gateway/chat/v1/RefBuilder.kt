/*
 * Mutable builder for Ref: the constructor copies each field of a given Ref and turns each nested
 * optional part into its matching builder through newBuilder. build() turns these back into a new
 * Ref.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItemBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRefBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.SandboxFileRefBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.SearchChunkBriefBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.URLRefBuilder

class RefBuilder(ref: Ref = Ref()) {
  var id: CharSequence = ref.id
  var _messageId: CharSequence? = ref._messageId
  /**
   * A null part stays null here and in build(), so a missing part stays missing.
   */
  var _search: SearchChunkBriefBuilder? = ref._search?.newBuilder()
  var _image: ImageItemBuilder? = ref._image?.newBuilder()
  var _url: URLRefBuilder? = ref._url?.newBuilder()
  var _product: ProductRefBuilder? = ref._product?.newBuilder()
  var _sandboxFile: SandboxFileRefBuilder? = ref._sandboxFile?.newBuilder()

  /**
   * Text fields become Strings through toString(), and each non-null nested builder is built into
   * its part.
   */
  fun build() = Ref(
    id = id.toString(),
    _messageId = _messageId?.toString(),
    _search = _search?.build(),
    _image = _image?.build(),
    _url = _url?.build(),
    _product = _product?.build(),
    _sandboxFile = _sandboxFile?.build(),
  )
}
