/*
 * Base addresses grouped by environment. Kimi* values are full HTTPS origins, while Socket* values
 * are bare hostnames with no scheme. The dev and prod entries point at the same host.
 */
package com.garnolio.kimichat.common.network

object BaseUrl {
    //开发环境
    const val KimiDev = "https://kimi.moonshot.cn"
    const val KimiTestPublic = "https://test-public.example"
    const val KimiTest = "https://test.dev.example"

    //线上环境
    const val KimiProd = "https://kimi.moonshot.cn"

    //Download
    const val Download = "https://download.example"

    const val SocketDev = "kimi.moonshot.cn"
    const val SocketTestPublic = "test-public.example"
    const val SocketTest = "test.dev.example"
    private const val KimiTestRTC = "https://test-public.example"
    /**
     * Built at compile time from the private origin above, so it is that host plus the /apiv2
     * path.
     */
    const val KimiTestV2 = "$KimiTestRTC/apiv2"
    const val SocketProd = "kimi.moonshot.cn"
    const val AppSupport = "https://support.example"
    const val AppSupportTest = "https://support.test.example"

    /**
     * These hosts are private, so only code inside this object can refer to them.
     */
    private const val KimiTestTTS = "https://tts.dev.example"

    private const val KimiFeedbackV2 = "https://feedback.dev.example"
    private const val KimiTestShareV2 = "https://share.dev.example"
    private const val KimiSegmengData = "https://labels.dev.example"
    private const val KimiTestUserSetting = "https://workflow.dev.example"
    private const val KimiImage = "https://image.dev.example"
    private const val KimiSuggestion = "https://suggestion.dev.example"
}
