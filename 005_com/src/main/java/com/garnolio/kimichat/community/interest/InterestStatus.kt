package com.garnolio.kimichat.community.interest

/**
 * State of the interest picker on the community tab.
 */
enum class InterestStatus {
    /** Not shown. */
    Idle,

    /** Shown at full height. */
    Show,

    /** Shown as a half-height sheet that can be pulled up. */
    ShowHalf,

    /** The selection is being submitted; the confirm button shows a loading state. */
    Submit,
}
