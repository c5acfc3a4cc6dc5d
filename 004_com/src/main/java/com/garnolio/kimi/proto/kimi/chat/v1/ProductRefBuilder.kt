/*
 * Holds editable copies of a ProductRef and its nested products, then turns them back into values
 * with build. Each builder starts from a given value, or from a default one.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class ProductRefBuilder(ref: ProductRef = ProductRef()) {
  var id: CharSequence = ref.id

  /**
   * Each nested product becomes its own builder, so callers can edit products in place before
   * build.
   */
  var products: MutableList<ProductBuilder> = ref.products.map { it.newBuilder() }.toMutableList()

  fun build(): ProductRef {
    // Each nested product is built again here. toString turns any CharSequence, such as a
    // StringBuilder, into a fixed String.
    return ProductRef(id.toString(), products.map { it.build() })
  }

  class ProductBuilder(product: ProductRef.Product = ProductRef.Product()) {
    var id: CharSequence = product.id
    var siteName: CharSequence = product.siteName
    var title: CharSequence = product.title
    var price = product.price
    var sales = product.sales
    var siteUrl: CharSequence = product.siteUrl
    var imageUrls: MutableList<String> = product.imageUrls.toMutableList()

    fun build(): ProductRef.Product {
      // imageUrls is copied with toList, so later edits to this builder leave the built Product
      // unchanged.
      return ProductRef.Product(
        id.toString(),
        siteName.toString(),
        title.toString(),
        price,
        sales,
        siteUrl.toString(),
        imageUrls.toList()
      )
    }
  }
}
