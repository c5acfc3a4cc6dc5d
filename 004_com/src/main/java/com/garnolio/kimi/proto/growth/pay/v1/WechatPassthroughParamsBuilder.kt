/*
 * Mutable builder seeded from given params or the defaults. Its fields accept any CharSequence,
 * and build turns each into a String in a new WechatPassthroughParams.
 */
package com.garnolio.kimi.proto.growth.pay.v1

public class WechatPassthroughParamsBuilder(params: WechatPassthroughParams = WechatPassthroughParams()) {
  public var miniprogramUsername: CharSequence = params.miniprogramUsername

  public var miniprogramPath: CharSequence = params.miniprogramPath

  public fun build(): WechatPassthroughParams = WechatPassthroughParams(miniprogramUsername.toString(),
      miniprogramPath.toString())
}
