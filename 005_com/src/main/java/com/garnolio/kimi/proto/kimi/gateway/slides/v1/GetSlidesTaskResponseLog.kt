/*
 * Builds a log line that pairs a response's numeric status with the response's own string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.statement.HttpResponse

fun HttpResponse.getSlidesTaskResponseLog() = "onResponse: ${this.status.value}, errorBody : ${this}"
