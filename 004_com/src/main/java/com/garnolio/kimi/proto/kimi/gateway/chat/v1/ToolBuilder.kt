/*
 * Mutable builder for Tool, seeded from an existing Tool, with nested builders for its optional
 * search and image-generation parts. A part that is present becomes its own builder through
 * newBuilder(), so its fields can be edited in place, and build() rebuilds it. A part that is
 * absent stays null.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.common.v1.ToolType

public class ToolBuilder(
    tool: Tool = Tool(),
) {
    public var type: ToolType = tool.type

    /**
     * Null when the source Tool has no search part, and build() then passes null for it.
     */
    public var `_search`: SearchBuilder? = tool.`_search`?.newBuilder()

    public var `_genImage`: GenImageBuilder? = tool.`_genImage`?.newBuilder()

    public var name: CharSequence = tool.name

    public fun build(): Tool {
        return Tool(
            type = type,
            `_search` = `_search`?.build(),
            `_genImage` = `_genImage`?.build(),
            name = name.toString(),
        )
    }

    /**
     * Copies the optional force and ratio unchanged, so unset values remain null in the built
     * GenImage.
     */
    public class GenImageBuilder(
        image: Tool.GenImage = Tool.GenImage(),
    ) {
        public var `_force`: Boolean? = image.`_force`

        public var `_ratio`: Tool.GenImage.Ratio? = image.`_ratio`

        public fun build(): Tool.GenImage {
            return Tool.GenImage(
                `_force` = `_force`,
                `_ratio` = `_ratio`,
            )
        }
    }

    public class SearchBuilder(
        search: Tool.Search = Tool.Search(),
    ) {
        public var force: Boolean = search.force

        public fun build(): Tool.Search {
            return Tool.Search(
                force = force,
            )
        }
    }
}
