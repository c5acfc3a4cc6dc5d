package com.garnolio.kimichat.abconfig

/**
 * Where the current value of an A/B variable came from, shown on the A/B test debug page.
 */
enum class Source(val value: String) {
    /** The variable's built-in default. */
    DEFAULT("default"),

    /** A value set by hand on the debug page (test environment only). */
    LOCAL("local"),

    /** The value cached on disk from an earlier remote config. */
    CACHE("cache"),

    /** The value of the remote A/B config. */
    REMOTE("remote"),
}
