/*
 * Suspending contract to read, store and clear a publish draft; reading may yield null.
 */
package com.garnolio.kimichat.community.publish

import com.garnolio.kimichat.community.data.PublishDraft

interface IDraftManager {

    suspend fun getDraft(): PublishDraft?

    suspend fun setDraft(draft: PublishDraft)

    suspend fun clearAllDraft()

}
