/*
 * A (Feed, String) callback that ignores both arguments and does nothing.
 */
package com.garnolio.kimichat.community.ui.topic

import com.garnolio.kimi.proto.moment.v1.Feed

internal val NoOpFeedStringAction: (Feed, String) -> Unit = { _, _ -> }
