/*
 * Holds the fixed socket hosts and HTTPS base URLs for each server environment and groups them
 * into lists of EnvModel entries. The production and public-staging lists each hold one entry that
 * pairs a display name with a socket host, an Env value and a base URL. Socket hosts are bare
 * domain names, while the base URLs carry the https scheme. Entries in the test list give only a
 * display name and a host, so their other EnvModel fields take that class's default values. Each
 * list is built once, when BaseUrl is first accessed, and is then shared as a read-only List.
 */
package com.garnolio.kimichat.common.network

object BaseUrl {

  // 正式环境
  const val SocketProd = "app.example"
  //公网测试环境
  const val SocketTestPublic = "public-staging.example"
  // 测试环境
  const val SocketTest = "public-staging.example"

  //正式环境
  const val KimiProd = "https://app.example"
  //公网测试环境
  const val KimiTestPublic = "https://public-staging.example"
  // 测试环境
  const val KimiTest = "https://public-staging.example"

  // 更新地址
  const val Download = "https://updates.example"

  // APP支持
  const val AppSupport = "https://help.example"
  /**
   * This is the test-environment counterpart of AppSupport, kept as a separate constant so a build
   * can pick either one.
   */
  const val AppSupportTest = "https://help-staging.example" // 测试环境

  /**
   * This pairs the production socket host with the production base URL under Env.Prod, so one
   * entry carries both addresses.
   */
  val prodEnvList = listOf(
    EnvModel(
      name = "正式",
      host = socketProd,
      env = Env.Prod,
      baseUrl = kimiProd
    )
  )

  /**
   * It has the same shape as the production list but is built from the public-staging constants
   * and tagged Env.TestPublic.
   */
  val testPublicEnvList = listOf(
    EnvModel(
      name = "公网测试",
      host = SocketTestPublic,
      env = Env.TestPublic,
      baseUrl = KimiTestPublic
    )
  )

  /**
   * Each entry sets only a label and a host, and env and baseUrl fall back to EnvModel's defaults.
   * A label may be a free description, a short tag or the host itself. Some entries pass the two
   * strings positionally, but both strings are identical there, so the parameter order does not
   * change the result. Entries keep the order in which they are written.
   */
  val testEnvList = listOf(

    EnvModel(
      name = "env-00.staging.example",
      host = "env-00.staging.example",
    ),

    EnvModel(
      name = "kimi.kimi(apiv2)",
      host = "env-01.staging.example"
    ),
    EnvModel(
      "env-02.staging.example",
      "env-02.staging.example"
    ),
    EnvModel(
      "env-03.staging.example",
      "env-03.staging.example"
    ),

    EnvModel(
      name = "parallel agent",
      host = "env-04.staging.example"
    ),

    EnvModel(
      name = "kimi-txt4",
      host = "env-05.staging.example"
    ),

    EnvModel(
      name = "cny-dev",
      host = "env-06.staging.example",
    ),

    EnvModel(
      name = "visual agent tool",
      host = "env-07.staging.example"
    ),

    EnvModel(
      name = "feat-x35",
      host = "env-08.staging.example"
    ),
    EnvModel(
      name = "ppt",
      host = "env-09.staging.example"
    ),
    EnvModel(
      name = "feat-kimiplus-deprecated",
      host = "env-10.staging.example"
    ),
    EnvModel(
      name = "show case v2",
      host = "env-11.staging.example"
    ),
    EnvModel(
      name = "okc thinking",
      host = "env-12.staging.example"
    ),
    EnvModel(
      name = "导出 word",
      host = "env-13.staging.example"
    ),
    EnvModel(
      name = "okc-deploy",
      host = "env-14.staging.example"
    ),
    EnvModel(
      name = "k2 think",
      host = "env-15.staging.example"
    ),
    EnvModel(
      name = "kimi-err",
      host = "env-16.staging.example"
    ),
    EnvModel(
      name = "thinking stage-v2",
      host = "env-17.staging.example"
    ),
    EnvModel(
      name = "社区",
      host = "env-18.staging.example"
    ),
    EnvModel(
      name = "社区2",
      host = "env-19.staging.example"
    ),
    EnvModel(
      name = "海外",
      host = "env-20.staging.example"
    ),
    EnvModel(
      name = "bugfix",
      host = "env-21.staging.example",
    ),
    EnvModel(
      name = "tool",
      host = "env-22.staging.example"
    ),
    EnvModel(
      name = "弹窗",
      host = "env-23.staging.example",
    ),
    EnvModel(
      name = "弹窗2",
      host = "env-24.staging.example",
    ),
    EnvModel(
      name = "商业化",
      host = "env-25.staging.example",
    ),
    EnvModel(
      name = "kimi-android-1111.dev",
      host = "env-26.staging.example",
    ),
    EnvModel(
      name = "taskbarppt",
      host = "env-27.staging.example",
    ),
    EnvModel(
      name = "business",
      host = "env-28.staging.example",
    ),
    EnvModel(
      name = "ppt-downgrade",
      host = "env-29.staging.example",
    ),
    EnvModel(
      name = "kimi-agent-push",
      host = "env-30.staging.example",
    ),
    EnvModel(
      name = "kimi-txt4",
      host = "env-05.staging.example",
    ),
    EnvModel(
      name = "kimi-office",
      host = "env-24.staging.example",
    ),
    EnvModel(
      name = "showcase+假流",
      host = "env-33.staging.example",
    ),
    EnvModel(
      name = "x35-models",
      host = "env-08.staging.example",
    ),
    EnvModel(
      name = "new-x35-models",
      host = "env-35.staging.example",
    ),
    EnvModel(
      name = "x35-reception",
      host = "env-36.staging.example",
    ),
    EnvModel(
      name = "7天优惠",
      host = "env-37.staging.example",
    ),
    EnvModel(
      name = "年包",
      host = "env-38.staging.example",
    ),
    EnvModel(
      name = "feat-x35-model",
      host = "env-39.staging.example",
    ),
    EnvModel(
      name = "移动端模板/风格选择",
      host = "env-40.staging.example",
    ),
  )
}
