/*
 * Sets the contract for sharing a MediaResult to a channel: the outcome is reported through
 * several callbacks, and the call returns a Job or null. The companion object is itself an
 * IImageShare that does nothing, so IImageShare.shareByType can be called without a real
 * implementation.
 */
package com.garnolio.kimichat.share.lib

import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.media.MediaResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class IImageShare {
    /**
     * Only result, type and onResult must be supplied; the scope defaults to kimiScope.
     */
    abstract fun shareByType(
        scope: CoroutineScope = kimiScope,
        result: MediaResult,
        type: ShareChannelType,
        onResult: (ShareChannelType, Boolean, ShareError?) -> Unit,
        onMessage: (String) -> Unit = {},
        onSharing:(Boolean)->Unit = {},
        onProgress: (String) -> Unit = {},
        onComplete: (Boolean) -> Unit = {}
    ):Job?


    // 默认实现：不执行分享
    companion object : IImageShare() {
        override fun shareByType(
            scope: CoroutineScope,
            result: MediaResult,
            type: ShareChannelType,
            onResult: (ShareChannelType, Boolean, ShareError?) -> Unit,
            onMessage: (String) -> Unit,
            onSharing:(Boolean)->Unit,
            onProgress: (String) -> Unit,
            onComplete: (Boolean) -> Unit
        ):Job?
        {
            // Null means no work was started, and no callback is ever invoked.
            return null
        }
    }
}
