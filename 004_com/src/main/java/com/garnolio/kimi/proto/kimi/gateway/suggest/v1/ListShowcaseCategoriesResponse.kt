/*
 * Holds a showcase-categories response as a serializable, Compose-stable list of prompt categories
 * stored under the "categories" key, with list and count accessors and a shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListShowcaseCategoriesResponse(
    @SerialName("categories")
    val categories: List<PromptCategory> = kimiListOf(),
) {
    public val categoriesList: List<PromptCategory>
        get() = categories

    public val categoriesCount: Int
        get() = categories.size

    public companion object {
        public val Default: ListShowcaseCategoriesResponse = ListShowcaseCategoriesResponse()
        /**
         * JvmName exposes this getter to Java as getDefaultInstance; it returns the same Default
         * object rather than creating a new one.
         */
        @get:JvmName("getDefaultInstance")
        val default: ListShowcaseCategoriesResponse get() = Default
    }
}
