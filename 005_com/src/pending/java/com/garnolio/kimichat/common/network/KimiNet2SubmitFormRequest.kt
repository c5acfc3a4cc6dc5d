package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import io.ktor.util.StringValues

/**
 * 发起submitForm请求
 * @param host 请求的服务器域名
 * @param path 请求路径
 * @param formMap 请求表单数据
 * @param useCommonHeader 是否添加公共请求头
 * @param headerMap 添加的请求头
 * @return 返回请求结果
 */
public suspend inline fun <reified R> submitForm(host: Host, path: String, formMap: Map<*, *>, useCommonHeader: Boolean, headerMap: StringValues): KimiResponse<R> =
  try {
    // Network and decoding errors fall to the catch and return -1 with the generic message, the
    // same as unexpected statuses.
    KimiNet2.kimiKtor.submitForm(
      url = "${KimiNet2.apiBaseUrl(host)}${path}",
      formParameters = parameters {
        appendFormMap(formMap)
      }
    ) {
      applyRequestHeaders(useCommonHeader, headerMap)
    }.run {
      if (status.isSuccess())
        // If R cannot be decoded from a 2xx body, the throw lands in the catch below and yields
        // -1.
        KimiResponse(status.value, status.description, body<R>())
      else {
        when (status.value) {
          // Only 400 and 401 are read as ErrorResponse. Every other non-2xx status becomes code -1
          // with the generic message.
          400, 401 -> {
            Log.e("KimiNet2") { "submitForm failed: $status" }
            // a missing error body ends in the catch below
            val errorResponse = body<ErrorResponse>()
            KimiResponse(status.value, errorResponse.message, null, errorResponse)
          }
          else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
      }
    }
  } catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
  }
