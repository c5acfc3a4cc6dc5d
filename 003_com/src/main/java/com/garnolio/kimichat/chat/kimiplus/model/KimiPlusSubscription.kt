package com.garnolio.kimichat.chat.kimiplus.model

import kotlinx.serialization.Serializable

/**
 * Response of /api/kimiplus/subscription/query and the item type of
 * GetSubscribedKimiPlusHistory.Response. Its callers only pass it through as a type and read no
 * field of it, so it declares none; unknown JSON keys are skipped by the decoder.
 */
@Serializable
class KimiPlusSubscription
