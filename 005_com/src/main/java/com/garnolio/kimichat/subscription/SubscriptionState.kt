/*
 * Lists the steps of a subscription flow, each with a numeric code whose thousands digit groups
 * checking, creating, launching and verifying.
 */
package com.garnolio.kimichat.subscription

enum class SubscriptionState(val code: Int) {
    CHECKING(1000),
    CHECKED_SUCCESS(1001),
    CHECKED_FAILED(1002),
    CHECKED_SUBSCRIBED(1003),
    CHECKED_REFUSED(1004),

    CREATING(2000),
    CREATED_SUCCESS(2001),
    CREATED_FAILED(2002),

    LAUNCHING(3000),
    LAUNCHED_FAILED(3001),
    LAUNCHED_WAITING(3002),
    LAUNCHED_RECEIPTED(3003),
    LAUNCHED_CANCELED(3004),
    LAUNCHED_COMPLETED(3005),

    VERIFYING(4000),
    VERIFIED_SUCCESS(4001),
    VERIFIED_TIMEOUT(4002),
}
