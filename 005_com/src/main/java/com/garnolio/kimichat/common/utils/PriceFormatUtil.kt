/*
 * Formats an amount in fen as a yuan string with a ¥ sign, dropping trailing zeros.
 */
package com.garnolio.kimichat.common.utils

object PriceFormatUtil {
    /**
     * Example: 150 formats as 1.50 and returns ¥1.5, while 10000 formats as 100.00 and returns
     * ¥100, because the dot goes together with the zeros.
     */
    fun convertFenToYuan(price: Long): String {
        return try {
            // 使用浮点数计算，避免整数截断
            val yuan = price / 100.0

            // 格式化为两位小数
            val formatted = String.format("%.2f", yuan)

            // 去除小数点后的0
            val trimmed = formatted.replace("\\.?0+$".toRegex(), "")

            // 如果trimmed为空，返回"0"
            val result = if (trimmed.isEmpty()) "0" else trimmed

            "¥$result"
        } catch (e: NumberFormatException) {
            "¥0"
        }
    }
}
