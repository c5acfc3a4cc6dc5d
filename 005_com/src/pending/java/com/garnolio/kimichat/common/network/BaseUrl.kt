package com.garnolio.kimichat.common.network

object BaseUrl {
    /**
     * SocketTest and SocketTestPublic hold the same host, so KimiTest and KimiTestPublic also
     * resolve to the same address.
     */
    const val SocketProd = "www.chat.example"
    const val SocketTestPublic = "public-test.example"
    const val SocketTest = "public-test.example"

    const val KimiProd = "https://$SocketProd"
    const val KimiTestPublic = "https://$SocketTestPublic"
    const val KimiTest = "https://$SocketTest"

    /**
     * These addresses are not derived from any Socket host, and only the support address has a
     * separate test variant.
     */
    const val Download = "https://files.example"
    const val AppSupport = "https://help.example"
    const val AppSupportTest = "https://help-test.example"

    val prodEnvList = listOf(
        EnvModel(remark = "正式", socketUrl = socketProd, env = Env.Prod, domain = kimiProd)
    )
    /**
     * Its socket host and domain both come from the public-test constants above.
     */
    val testPublicEnvList = listOf(
        EnvModel(remark = "公网测试", socketUrl = SocketTestPublic, env = Env.TestPublic, domain = KimiTestPublic)
    )
    /**
     * These entries pass only remark and socketUrl, so every other EnvModel parameter takes its
     * declared default. Hosts are not unique: env-03, env-06 and env-22 each appear twice, so a
     * host alone does not pick out one entry.
     */
    val testEnvList = listOf(
        EnvModel(remark = "kimi.kimi(apiv2)", socketUrl = "env-01.example"),
        EnvModel(remark = "parallel agent", socketUrl = "env-02.example"),
        EnvModel(remark = "kimi-txt4", socketUrl = "env-03.example"),
        EnvModel(remark = "kimi-asset", socketUrl = "env-04.example"),
        EnvModel(remark = "visual agent tool", socketUrl = "env-05.example"),
        EnvModel(remark = "feat-x35", socketUrl = "env-06.example"),
        EnvModel(remark = "ppt", socketUrl = "env-07.example"),
        EnvModel(remark = "feat-kimiplus-deprecated", socketUrl = "env-08.example"),
        EnvModel(remark = "show case v2", socketUrl = "env-09.example"),
        EnvModel(remark = "okc thinking", socketUrl = "env-10.example"),
        EnvModel(remark = "导出 word", socketUrl = "env-11.example"),
        EnvModel(remark = "okc-deploy", socketUrl = "env-12.example"),
        EnvModel(remark = "k2 think", socketUrl = "env-13.example"),
        EnvModel(remark = "kimi-err", socketUrl = "env-14.example"),
        EnvModel(remark = "thinking stage-v2", socketUrl = "env-15.example"),
        EnvModel(remark = "社区", socketUrl = "env-16.example"),
        EnvModel(remark = "社区2", socketUrl = "env-17.example"),
        EnvModel(remark = "海外", socketUrl = "env-18.example"),
        EnvModel(remark = "bugfix", socketUrl = "env-19.example"),
        EnvModel(remark = "tool", socketUrl = "env-20.example"),
        EnvModel(remark = "弹窗", socketUrl = "env-21.example"),
        EnvModel(remark = "弹窗2", socketUrl = "env-22.example"),
        EnvModel(remark = "商业化", socketUrl = "env-23.example"),
        EnvModel(remark = "kimi-android-1111.dev", socketUrl = "env-24.example"),
        EnvModel(remark = "taskbarppt", socketUrl = "env-25.example"),
        EnvModel(remark = "business", socketUrl = "env-26.example"),
        EnvModel(remark = "ppt-downgrade", socketUrl = "env-27.example"),
        EnvModel(remark = "kimi-agent-push", socketUrl = "env-28.example"),
        EnvModel(remark = "kimi-txt4", socketUrl = "env-03.example"),
        EnvModel(remark = "kimi-office", socketUrl = "env-22.example"),
        EnvModel(remark = "showcase+假流", socketUrl = "env-29.example"),
        EnvModel(remark = "x35-models", socketUrl = "env-06.example"),
        EnvModel(remark = "new-x35-models", socketUrl = "env-30.example"),
        EnvModel(remark = "x35-reception", socketUrl = "env-31.example"),
        EnvModel(remark = "7天优惠", socketUrl = "env-32.example"),
        EnvModel(remark = "年包", socketUrl = "env-33.example"),
        EnvModel(remark = "feat-x35-model", socketUrl = "env-34.example"),
    )
}
