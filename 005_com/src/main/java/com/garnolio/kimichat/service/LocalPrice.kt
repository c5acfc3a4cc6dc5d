package com.garnolio.kimichat.service

/**
 * A store price shown in the user's own currency.
 *
 * @param prodId the store's product id
 * @param priceId the store's price (offer) id
 * @param formattedPrice the price as the store formats it, currency sign included
 * @param currencyCode ISO 4217 code of the currency
 */
data class LocalPrice(
    val prodId: String,
    val priceId: String,
    val formattedPrice: String,
    val currencyCode: String,
)
