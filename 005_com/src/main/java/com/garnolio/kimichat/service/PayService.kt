package com.garnolio.kimichat.service

/** Outcome of a store purchase. */
enum class PayStatus {
    /** Paid and confirmed. */
    SUCCESS,

    /** The purchase failed. */
    FAIL,

    /** The user cancelled. */
    CANCEL,

    /** Paid; the store is still confirming the purchase. */
    ACKNOWLEDGING,
}

/**
 * What a store subscription purchase needs.
 *
 * @param productId id of the goods on our server
 * @param appUserId id the purchase is booked to
 * @param subsId the store's subscription (group) id
 * @param prodId the store's product id
 * @param priceId the store's price (offer) id
 */
data class PayParams(
    val productId: String,
    val appUserId: String,
    val subsId: String,
    val prodId: String,
    val priceId: String,
)

/**
 * In-app purchases through the platform's store. Registered per platform in [ServiceFactory].
 */
interface PayService {

    /** Whether the store can be used on this machine. */
    fun isSupported(): Boolean

    /**
     * Starts the purchase; the result comes later through [callback] with the status and the
     * order id (or an error message). Returns whether the purchase UI could be opened.
     */
    suspend fun launchBillingFlow(
        params: PayParams,
        callback: (PayStatus, String?) -> Unit,
    ): Boolean

    /** Opens the store's page to manage the subscription of [productId]; then calls [onComplete]. */
    fun launchSubscriptionManage(productId: String, onComplete: () -> Unit)

    /** The store's prices in the user's currency. */
    fun getLocalPrices(): List<LocalPrice>

    /** Connects to the store. */
    fun init()
}
