/*
 * Pairs each payment type with a protobuf PaymentChannel. from resolves a wire number with
 * forNumber and returns null for unknown numbers or for channels that none of the three entries
 * uses.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel

enum class PaymentType(val channel: PaymentChannel) {
  WECHAT(PaymentChannel.PAYMENT_CHANNEL_WECHAT),
  ALIPAY(PaymentChannel.PAYMENT_CHANNEL_ALIPAY),
  GOOGLE_PLAY_IAP(PaymentChannel.PAYMENT_CHANNEL_GOOGLE_PLAY);

  companion object {
    fun from(number: Int): PaymentType? {
      val channel = PaymentChannel.forNumber(number)
      return entries.firstOrNull { it.channel == channel }
    }
  }
}
