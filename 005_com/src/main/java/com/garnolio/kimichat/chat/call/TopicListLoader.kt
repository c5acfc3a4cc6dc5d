/*
 * Fetches the KimiPlus list for one fixed tag, returning the API response as is.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.api.KimiPlusApiService

class TopicListLoader {
    suspend operator fun invoke()= KimiPlusApiService.getKimiPlusListByTag("100")
}
