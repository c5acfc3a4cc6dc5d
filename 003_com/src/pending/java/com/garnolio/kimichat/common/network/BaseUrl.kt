/*
 * Holds host and URL constants for each environment and builds environment lists from them as
 * EnvModel entries. The production list and the public test list each have one entry that pairs a
 * socket host with the matching web URL and an Env value.
 */
package com.garnolio.kimichat.common.network

object BaseUrl {

    // region Socket Prefixes
    const val SocketProd = "prod.app.example" //正式
    const val SocketTestPublic = "public-test.app.example" //公网测试
    /**
     * SocketTest and SocketTestPublic hold the same host, so both reach one server.
     */
    const val SocketTest = "public-test.app.example" //内网测试
    // endregion

    // region Web Prefixes
    const val KimiProd = "https://prod.app.example" //正式
    const val KimiTestPublic = "https://public-test.app.example" //公网测试
    /**
     * KimiTest repeats the KimiTestPublic URL.
     */
    const val KimiTest = "https://public-test.app.example" //内网测试
    // endregion

    const val Download = "https://download.app.example"
    const val AppSupport = "https://support.app.example"
    const val AppSupportTest = "https://support.dev.app.example"
    //环境列表
    val prodEnvList: List<EnvModel> = listOf<EnvModel>(
        EnvModel("正式", socketProd, env = Env.Prod, kimiUrl = kimiProd)
    )
    val testPublicEnvList:List<EnvModel> = listOf<EnvModel>(
        EnvModel("公网测试", SocketTestPublic, env = Env.TestPublic, kimiUrl = KimiTestPublic)
    )
    /**
     * These entries pass only a label and a host, with no env or kimiUrl.
     */
    val testEnvList:List<EnvModel> = listOf<EnvModel>(
        EnvModel("社区", "community.dev.app.example"),
        EnvModel("海外", "oversea.dev.app.example"),
        EnvModel("深度搜索", "researcher.dev.app.example"),
        EnvModel("Research WaitList", "seo-web.dev.app.example"),
        EnvModel("K2 Image Ocr", "ocr.dev.app.example"),
        EnvModel("K2 429", "ratelimit.dev.app.example")
    )
}
