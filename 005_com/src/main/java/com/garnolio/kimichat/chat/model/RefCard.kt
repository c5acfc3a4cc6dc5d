package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

/**
 * One reference card of a search section ("ref_cards" in the stream). The client only counts the
 * cards (a section without any is empty), so no card field is read; KimiJson ignores the keys.
 */
@Serializable
class RefCard
