/*
 * Editable copy of a MobileHomepageShowcase: each text field is held as a CharSequence seeded from
 * the source, and the optional track info and style hint become nested builders through
 * newBuilder. build() turns every text field back into a String and builds the nested builders,
 * leaving either one null when the source had none or it was set to null.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.newBuilder

class MobileHomepageShowcaseBuilder(response: MobileHomepageShowcase = MobileHomepageShowcase()) {
    var id: CharSequence = response.id
    var emoji: CharSequence = response.emoji
    var pic: CharSequence = response.pic
    var title: CharSequence = response.title
    var directedTo: CharSequence = response.directedTo
    var prompt: CharSequence = response.prompt
    var kimiPlusId: CharSequence = response.kimiPlusId
    var nativeScheme: CharSequence = response.nativeScheme
    var httpScheme: CharSequence = response.httpScheme
    /**
     * A null here stays null in both directions, so a missing track info is not turned into an
     * empty one.
     */
    var _trackInfo: RecEventLogBuilder? = response._trackInfo?.newBuilder()
    var _styleHint: MobileHomepageShowcaseStyleHintBuilder? = response._styleHint?.newBuilder()
    fun build(): MobileHomepageShowcase = MobileHomepageShowcase(
        id = id.toString(),
        emoji = emoji.toString(),
        pic = pic.toString(),
        title = title.toString(),
        directedTo = directedTo.toString(),
        prompt = prompt.toString(),
        kimiPlusId = kimiPlusId.toString(),
        nativeScheme = nativeScheme.toString(),
        httpScheme = httpScheme.toString(),
        _trackInfo = _trackInfo?.build(),
        _styleHint = _styleHint?.build(),
    )
}
