/*
 * Copies an InterestCard into mutable fields; build() converts each CharSequence to a String and
 * rebuilds nested interests into a new card.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class InterestCardBuilder(
    card: InterestCard = InterestCard(),
) {
    var title: CharSequence = card.title

    var content: CharSequence = card.content

    var buttonText: CharSequence = card.buttonText

    /**
     * Nested interests are edited through their own builders.
     */
    var interests: MutableList<InterestBuilder> = card.interests.map { it.newBuilder() }.toMutableList()

    fun build(): InterestCard = InterestCard(
        title = title.toString(),
        content = content.toString(),
        buttonText = buttonText.toString(),
        interests = interests.map { it.build() },
    )
}
