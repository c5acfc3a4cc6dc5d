/*
 * Mutable builder that copies every HashtagItem field so callers can edit and rebuild it; text
 * fields accept CharSequence, and the optional icon is held as its own nested builder.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class HashtagItemBuilder(
    item: HashtagItem = HashtagItem(),
) {
    public var _id: String = item._id

    public var name: CharSequence = item.name

    @Suppress("PropertyName")
    public var _createTime: String? = item._createTime

    @Suppress("PropertyName")
    public var _updateTime: String? = item._updateTime

    public var description: CharSequence = item.description

    /**
     * A missing icon stays null; assigning a HashtagIconBuilder here later adds an icon on the
     * next build().
     */
    @Suppress("PropertyName")
    public var _icon: HashtagIconBuilder? = item._icon?.newBuilder()

    public var status: HashtagStatus = item.status

    public var type: HashtagType = item.type

    @Suppress("PropertyName")
    public var _momentCount: String = item._momentCount

    /**
     * Name and description go through toString(), and the nested icon builder is built again on
     * each call.
     */
    public fun build(): HashtagItem = HashtagItem(
        _id = _id,
        name = name.toString(),
        _createTime = _createTime,
        _updateTime = _updateTime,
        description = description.toString(),
        _icon = _icon?.build(),
        status = status,
        type = type,
        _momentCount = _momentCount,
    )
}
