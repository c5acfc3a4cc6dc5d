package com.garnolio.kimichat.chat.model

import kotlin.comparisons.compareValues

// Orders entries by the position at which their key first appears in the section's cmpl text.
class CmplIndexComparator(private val section: Segment.Zone.Section) : Comparator<Map.Entry<String, *>> {
    /**
     * A key absent from cmpl gets index -1, so it sorts before every key that is present, and keys
     * sharing a position compare equal.
     */
    override fun compare(o1: Map.Entry<String, *>, o2: Map.Entry<String, *>): Int =
        compareValues(section.cmpl.indexOf(o1.key), section.cmpl.indexOf(o2.key))
}
