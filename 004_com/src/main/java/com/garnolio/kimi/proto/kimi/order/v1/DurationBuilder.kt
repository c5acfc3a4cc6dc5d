/*
 * Copies a Duration's fields into mutable properties; build returns a new Duration from their
 * current values.
 */
package com.garnolio.kimi.proto.kimi.order.v1

class DurationBuilder(source: Duration = Duration()) {
    var duration: Int = source.duration
    var timeUnit: TimeUnit = source.timeUnit

    fun build(): Duration = Duration(duration, timeUnit)
}
