/*
 * Works out a content type for the current share card and reports a card view event with that
 * type.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.CommunityTracker

private fun publishShareCardView(
    currentState: PublishViewModel.PublishModel,
) {
    // Any html file, code artifact or okc artifact wins over images, so a card with both reports
    // "html". A card with neither reports an empty string.
    val type = if (currentState.chatShareCardUIState.card.hasHtmlFile ||
        currentState.chatShareCardUIState.card.hasCodeArtifact ||
        currentState.chatShareCardUIState.card.hasOkcArtifact ) {
        "html"
    } else if (currentState.chatShareCardUIState.card.hasImageList){
        "image"
    } else ""

    CommunityTracker.publishCardView(type)
}
