/*
 * WeChat mini program callback result, carried by WECHAT_MINI_PROGRAM_RESP_STATE events.
 */
package com.garnolio.kimichat.common.bus

data class WeChatMiniProgramRespState(
    val errCode: Int,
    val errStr: String,
    val userName: String,
    val path: String,
    val extMsg: String
)
