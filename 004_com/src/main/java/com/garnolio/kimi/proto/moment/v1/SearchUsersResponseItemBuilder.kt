/*
 * Mutable counterpart of SearchUsersResponseItem: nested values become builders via newBuilder,
 * and build() maps every builder back into a new item.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class SearchUsersResponseItemBuilder(item: SearchUsersResponseItem = SearchUsersResponseItem()) {
    /**
     * Stays null when the source lacked user info, so build() keeps hasUserInfo false.
     */
    var _userInfo: UserInfoBuilder? = item._userInfo?.newBuilder()
    var nameHighlights: MutableList<SearchResponseItemHighlightBuilder> = item.nameHighlights.map { it.newBuilder() }.toMutableList()
    var bioHighlights: MutableList<SearchResponseItemHighlightBuilder> = item.bioHighlights.map { it.newBuilder() }.toMutableList()
    fun build(): SearchUsersResponseItem = SearchUsersResponseItem(
        _userInfo?.build(),
        nameHighlights = nameHighlights.map { it.build() },
        bioHighlights = bioHighlights.map { it.build() },
    )
}
