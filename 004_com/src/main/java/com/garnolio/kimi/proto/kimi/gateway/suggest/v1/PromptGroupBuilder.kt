/*
 * Mutable builder that turns a PromptGroup's category and each prompt into builders for editing;
 * build() turns them back into a new immutable PromptGroup.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.newBuilder

public class PromptGroupBuilder(
    group: PromptGroup = PromptGroup()
) {
    public var _category: PromptCategoryBuilder? = group._category?.newBuilder()

    public var prompts: MutableList<PromptBuilder> =
        group.prompts
            .map { it.newBuilder() }
            .toMutableList()

    public fun build(): PromptGroup =
        PromptGroup(_category = _category?.build(),
                    prompts = prompts.map { it.build() })
}
