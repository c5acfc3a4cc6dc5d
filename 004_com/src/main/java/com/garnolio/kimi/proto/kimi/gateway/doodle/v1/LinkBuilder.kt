/*
 * Mutable builder that takes its link text from a given Link or from the default, then builds a
 * new Link.
 */
package com.garnolio.kimi.proto.kimi.gateway.doodle.v1

/**
 * Builder for [Link].
 */
public class LinkBuilder {
    public var doodleLink: CharSequence

    public constructor() {
        doodleLink = Link.Default.doodleLink
    }

    public constructor(link: Link) {
        doodleLink = link.doodleLink
    }

    /**
     * toString() copies any mutable CharSequence into the built Link.
     */
    public fun build(): Link = Link(
        doodleLink = doodleLink.toString(),
    )
}
