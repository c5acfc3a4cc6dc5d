package com.garnolio.kimichat.chat.share

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.client.HttpClient

/**
 * HTTP clients used by chat sharing and export.
 */
object ChatHttp {
    /**
     * Client for file downloads (exports): the signed-in Kimi client, so the request carries the
     * user's token like every other chat request.
     */
    val httpClientFile: HttpClient
        get() = KimiNet2.kimiKtor
}
