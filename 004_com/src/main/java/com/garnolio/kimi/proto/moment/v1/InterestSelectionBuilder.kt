/*
 * Mutable builder seeded with an InterestSelection's three fields, which can be reassigned as any
 * CharSequence before build().
 */
package com.garnolio.kimi.proto.moment.v1

class InterestSelectionBuilder(
    from: InterestSelection = InterestSelection()
) {
    var interestName: CharSequence = from.interestName
    var subInterestName: CharSequence = from.subInterestName
    var domainTag: CharSequence = from.domainTag

    /**
     * Each call makes a new InterestSelection of String snapshots, so later builder edits don't
     * change it.
     */
    fun build(): InterestSelection = InterestSelection(
        interestName = interestName.toString(),
        subInterestName = subInterestName.toString(),
        domainTag = domainTag.toString()
    )
}
