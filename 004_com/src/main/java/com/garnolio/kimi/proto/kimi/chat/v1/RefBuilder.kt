/*
 * Copies a Ref into mutable fields, with each nested message turned into its own builder, so
 * callers can edit them before build() assembles a new Ref.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
class RefBuilder(original: Ref = Ref()) {
    var id: CharSequence = original.id

    var _messageId: CharSequence? = original._messageId

    /**
     * A null nested value stays null, and build() then leaves it null.
     */
    var _search: SearchChunkBriefBuilder? = original._search?.let { it.newBuilder() }

    var _image: ImageItemBuilder? = original._image?.let { it.newBuilder() }

    var _url: URLRefBuilder? = original._url?.let { it.newBuilder() }

    var _product: ProductRefBuilder? = original._product?.let { it.newBuilder() }

    var _sandboxFile: SandboxFileRefBuilder? = original._sandboxFile?.let { it.newBuilder() }

    /**
     * Every call makes a new Ref from the current fields, converting text with toString.
     */
    fun build(): Ref = Ref(
        id = this.id.toString(),
        _messageId = this._messageId?.toString(),
        _search = this._search?.build(),
        _image = this._image?.build(),
        _url = this._url?.build(),
        _product = this._product?.build(),
        _sandboxFile = this._sandboxFile?.build()
    )
}
