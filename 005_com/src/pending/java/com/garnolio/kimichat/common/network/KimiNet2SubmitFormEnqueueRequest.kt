/*
 * Posts form parameters with Ktor to the host's base URL plus the path, and reports the outcome
 * through callbacks instead of returning it. The response goes to resolveSuccess first. Statuses
 * 400 and 401 then get a decoded error body, other non-success statuses get a plain failure, and
 * any thrown error reports code -1.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.http.isSuccess
import io.ktor.http.Parameters
import io.ktor.util.StringValues
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发起submitForm请求
 * @param responseType 要解析响应数据的class
 * @param onSuccess 请求成功回调
 * @param onFailure 请求失败回调
 * @param host 请求的服务器域名
 * @param path 请求路径
 * @param formParams 请求表单数据
 * @param useCommonHeader 是否添加公共请求头
 * @param headerMap 添加的请求头
 */
public suspend fun submitFormEnqueue(
  responseType: KClass<*>,
  onSuccess: (KimiSuccessResponse<Any?>) -> Unit,
  onFailure: (KimiFailureResponse) -> Unit,
  host: Host,
  path: String,
  formParams: Parameters,
  useCommonHeader: Boolean,
  headerMap: StringValues
) {
  try {
    // The request runs on Dispatchers.Default, and the status handling and callbacks below run
    // back on the caller's context.
    val response = withContext(Dispatchers.Default) {
      KimiNet2.kimiKtor.submitForm(
        url = "${KimiNet2.apiBaseUrl(host)}${path}",
        formParameters = formParams
      ) {
        applyRequestHeaders(useCommonHeader, headerMap)
      }
    }
    KimiNet2.resolveSuccess(response, responseType, onSuccess)
    when (response.status.value) {
      400, 401 -> {
        Log.e("KimiNet2") { "request failed: ${response.status}" }
        response.body<ErrorResponse>().apply {
          // An empty server message falls back to the default text, and the decoded ErrorResponse
          // is passed along too.
          onFailure(KimiFailureResponse(response.status.value, message.ifEmpty { "请求失败" }, this))
        }
      }
      else -> {
        //统一判断如果是不请求成功，执行failure回调
        if (!response.status.isSuccess()) {
          onFailure(KimiFailureResponse(response.status.value, "请求失败", null))
        }
      }
    }
  } catch (e: Throwable) {
    e.printStackTrace()
    // This also catches errors from decoding the error body or from callbacks run inside the try,
    // so onFailure can follow an earlier callback.
    onFailure(KimiFailureResponse(-1, "网络连接错误，请稍后重试"))
  }
}
