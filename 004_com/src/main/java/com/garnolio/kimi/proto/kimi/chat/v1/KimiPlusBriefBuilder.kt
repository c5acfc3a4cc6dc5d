/*
 * Mutable builder that copies a KimiPlusBrief's fields and produces a new record from them.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

class KimiPlusBriefBuilder(
    original: KimiPlusBrief = KimiPlusBrief(),
) {
    var id: CharSequence = original.id
    var avatarUrl: CharSequence = original.avatarUrl
    var name: CharSequence = original.name
    var specialId: CharSequence = original.specialId

    /**
     * Each CharSequence field is turned into a String with toString().
     */
    fun build() = KimiPlusBrief(
        id = id.toString(),
        avatarUrl = avatarUrl.toString(),
        name = name.toString(),
        specialId = specialId.toString(),
    )
}
