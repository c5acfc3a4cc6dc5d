/*
 * Copies an Interest into mutable fields for editing; build() assembles a new immutable Interest
 * from them.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class InterestBuilder(
    interest: Interest = Interest(),
) {
    var name: CharSequence = interest.name

    var imageUrl: CharSequence = interest.imageUrl

    /**
     * Nested sub-interests get their own builders, which build() rebuilds recursively.
     */
    var subInterests: MutableList<SubInterestBuilder> = interest.subInterests.map { it.newBuilder() }.toMutableList()

    fun build(): Interest = Interest(
        name = name.toString(),
        imageUrl = imageUrl.toString(),
        subInterests = subInterests.map { it.build() },
    )
}
