/*
 * Merges assistant messages of one group: needMergeTo checks whether a new single-zone item with
 * sections should absorb this one, and mergeTo, used once that check holds, builds the combined
 * item from the new one.
 */
package com.garnolio.kimichat.chat.model

fun MessageItem.needMergeTo(new: MessageItem): Boolean {
    return this.isAssistant() &&
            new.isAssistant() &&
            this.groupId == new.groupId &&
            this.id != new.id && new.contents.zones.size == 1 && new.contents.zones[0].sections.isNotEmpty()
}

fun MessageItem.mergeTo(new: MessageItem): MessageItem {
    // Copy the new message's zones and sections, keeping this message's continue flag and status
    val resItem = new.copy(
        contents = new.contents.copy(
            zones = new.contents.zones.map { zone ->
                zone.copy(sections = zone.sections.map { section -> section.copy() })
            },
        ),
        info = new.info.copy(canContinue = this.info.canContinue),
        messageStatus = this.messageStatus
    )
    val resSection = resItem.lastSection()
    // A CMPL tail takes this message's first-section cmpl via +=; otherwise this message's first
    // section is appended after zone 0's sections.
    if (resSection.isCMPL()) {
        resSection.cmpl += this.firstSection().cmpl
    } else {
        resItem.contents.zones[0].let { zone ->
            zone.sections = zone.sections + this.firstSection()
        }
    }
    return resItem
}

const val SKIP_THINKING_ANIMATION_DURATION = 200L
