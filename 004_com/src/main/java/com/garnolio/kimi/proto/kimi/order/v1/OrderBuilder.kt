/*
 * Mutable copy of an Order. Nested Goods and Money become their own builders through newBuilder,
 * and build() converts everything back by calling toString on id and build on each non-null nested
 * builder.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.newBuilder

class OrderBuilder(order: Order = Order()) {
    var id: CharSequence = order.id
    var _goods: GoodsBuilder? = order._goods?.newBuilder()
    var status = order.status
    var _createTime: String? = order._createTime
    var _updateTime: String? = order._updateTime
    var _chargedAmount: MoneyBuilder? = order._chargedAmount?.newBuilder()

    fun build(): Order {
        return Order(
            id = id.toString(),
            _goods = _goods?.build(),
            status = status,
            _createTime = _createTime,
            _updateTime = _updateTime,
            _chargedAmount = _chargedAmount?.build()
        )
    }
}
