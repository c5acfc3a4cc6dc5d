package com.garnolio.kimichat.community.data

import com.garnolio.kimi.proto.moment.v1.SubInterest

/**
 * One interest the user ticked in the interest dialog: the top-level interest's name, the chosen
 * sub-interest's name and its domain tag, as they are reported to the server.
 */
data class SelectInterest(
    val interestName: String = "",
    val subInterestName: String = "",
    val domainTag: String = "",
) {
    /**
     * Whether this selection is the given chip of the dialog; chips are matched by name and domain
     * tag rather than by object identity, so a rebuilt list still shows its selections.
     */
    fun isSame(subInterest: SubInterest): Boolean =
        subInterestName == subInterest.name && domainTag == subInterest.domainTag
}
