/*
 * Turns each category of a response into an editable builder through newBuilder, then build()
 * converts every builder back into a PromptCategory to create a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.newBuilder

public class ListShowcaseCategoriesResponseBuilder(
    response: ListShowcaseCategoriesResponse = ListShowcaseCategoriesResponse(),
) {
    public var categories: List<PromptCategoryBuilder> = response.categories.map { it.newBuilder() }.toMutableList()

    public fun build(): ListShowcaseCategoriesResponse {
        return ListShowcaseCategoriesResponse(
            categories = this.categories.map { __item -> __item.build() },
        )
    }
}
