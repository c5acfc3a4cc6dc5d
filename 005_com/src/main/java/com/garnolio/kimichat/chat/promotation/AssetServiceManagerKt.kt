/*
 * Time-window checks for promotions: an item is showable from its begin time (inclusive) until the
 * clock reaches a positive end time, which already counts as expired.
 */
@file:JvmName("AssetServiceManagerKt")

package com.garnolio.kimichat.chat.promotation

import com.garnolio.kimichat.common.currentTimeMillis

fun isShowTimeOk(beginShowTime: Long, endShowTime: Long): Boolean {
    val now = currentTimeMillis()
    return now >= beginShowTime && !isShowTimeExpired(endShowTime)
}

fun isShowTimeExpired(endShowTime: Long): Boolean {
    // endShowTime 为非正数时视为永久生效
    return endShowTime in 1..currentTimeMillis()
}
