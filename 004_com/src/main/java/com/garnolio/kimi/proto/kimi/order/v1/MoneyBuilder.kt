package com.garnolio.kimi.proto.kimi.order.v1

/**
 * MoneyBuilder copies a Money's fields into mutable ones. build() turns the text fields into
 * Strings and passes the raw amount string through unchanged.
 */
class MoneyBuilder(money: Money = Money()) {

    var priceId: CharSequence = money.priceId

    var currency: CharSequence = money.currency

    var _priceInCents: String? = money._priceInCents

    fun build(): Money = Money(priceId.toString(), currency.toString(), _priceInCents)
}
