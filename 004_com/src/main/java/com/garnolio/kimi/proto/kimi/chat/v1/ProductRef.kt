/*
 * Models a serializable, Compose-stable product reference holding a list of products, each with
 * site, title, price, sales count, link and image URLs. Every field has a default, so a
 * no-argument instance serves as the shared default, and the list and count properties only read
 * the backing lists.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ProductRef(
    val id: String = "",
    val products: List<Product> = kimiListOf(),
) {
    val productsList: List<Product>
        get() = products

    val productsCount: Int
        get() = products.size

    @Stable
    @Serializable
    data class Product(
        val id: String = "",
        val siteName: String = "",
        val title: String = "",
        val price: Float = 0f,
        val sales: Int = 0,
        val siteUrl: String = "",
        val imageUrls: List<String> = kimiListOf(),
    ) {
        val imageUrlsList: List<String>
            get() = imageUrls

        val imageUrlsCount: Int
            get() = imageUrls.size

        companion object {
            @get:JvmName("getDefaultInstance")
            val default: Product = Product()
            val Default: Product get() = default
        }
    }

    companion object {
        /**
         * The JvmName annotation exposes this to Java as getDefaultInstance(), while Default
         * returns this same instance.
         */
        @get:JvmName("getDefaultInstance")
        val default: ProductRef = ProductRef()
        val Default: ProductRef get() = default
    }
}
