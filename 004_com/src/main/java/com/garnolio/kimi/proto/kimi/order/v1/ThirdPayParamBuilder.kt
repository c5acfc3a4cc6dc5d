/*
 * A mutable builder that starts from an existing ThirdPayParam; build() turns each CharSequence id
 * into a String and keeps nulls unset.
 */
package com.garnolio.kimi.proto.kimi.order.v1

public class ThirdPayParamBuilder(
  param: ThirdPayParam = ThirdPayParam()
) {
  public var _productId: CharSequence? = param._productId

  public var _groupId: CharSequence? = param._groupId

  public fun build(): ThirdPayParam = ThirdPayParam(
    _productId = _productId?.toString(),
    _groupId = _groupId?.toString()
  )
}
