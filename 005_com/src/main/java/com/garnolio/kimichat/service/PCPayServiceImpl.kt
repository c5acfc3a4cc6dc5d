/*
 * Implements PayService as unsupported: isSupported and launchBillingFlow return false, local
 * prices are empty and init does nothing.
 */
package com.garnolio.kimichat.service

class PCPayServiceImpl : PayService {

    override fun isSupported(): Boolean {
        return false
    }

    override suspend fun launchBillingFlow(
        params: PayParams,
        callback: (PayStatus, String?) -> Unit,
    ): Boolean {
        // The callback is never called here, so callers must rely on the false result.
        return false
    }

    override fun launchSubscriptionManage(productId: String, onComplete: () -> Unit) {
        // Runs onComplete at once so callers waiting on it still continue.
        onComplete()
    }

    override fun getLocalPrices(): List<LocalPrice> {
        return listOf()
    }

    override fun init() {

    }

}
