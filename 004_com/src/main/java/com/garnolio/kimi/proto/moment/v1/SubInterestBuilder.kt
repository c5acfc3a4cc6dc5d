/*
 * A mutable copy of a SubInterest that is edited field by field and then turned back into a value
 * by build().
 */
package com.garnolio.kimi.proto.moment.v1

public class SubInterestBuilder(
    interest: SubInterest = SubInterest(),
) {
    public var name: CharSequence = interest.name

    public var domainTag: CharSequence = interest.domainTag

    public fun build(): SubInterest {
        // Calling toString() takes a snapshot of each CharSequence, so later edits to a
        // StringBuilder do not change the built value.
        return SubInterest(
            name = name.toString(),
            domainTag = domainTag.toString(),
        )
    }
}
