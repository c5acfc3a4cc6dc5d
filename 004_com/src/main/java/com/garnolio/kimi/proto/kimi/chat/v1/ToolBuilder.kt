/*
 * Mutable builder for Tool and its search and image-generation options; build() rebuilds the
 * optional nested parts and stringifies name.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.common.v1.ToolType

class ToolBuilder(tool: Tool = Tool()) {
    var type: ToolType = tool.type
    var _search: SearchBuilder? = tool._search?.newBuilder()
    var _genImage: GenImageBuilder? = tool._genImage?.newBuilder()
    var name: CharSequence = tool.name

    fun build(): Tool = Tool(
        type = type,
        _search = _search?.build(),
        _genImage = _genImage?.build(),
        name = name.toString(),
    )

    class GenImageBuilder(image: Tool.GenImage = Tool.GenImage()) {
        // Both options are nullable, so an unset value is kept as null rather than replaced by a
        // default.
        var _force: Boolean? = image._force
        var _ratio: Tool.GenImage.Ratio? = image._ratio

        fun build(): Tool.GenImage = Tool.GenImage(
            _force = _force,
            _ratio = _ratio,
        )
    }

    class SearchBuilder(search: Tool.Search = Tool.Search()) {
        /**
         * Unlike the nullable GenImage fields, force always holds a Boolean.
         */
        var force: Boolean = search.force

        fun build(): Tool.Search = Tool.Search(
            force = force,
        )
    }
}
