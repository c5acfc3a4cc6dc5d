/*
 * Prints one line to standard output in the form "[LEVEL] tag-message", coloured with Jansi ANSI
 * codes chosen by priority.
 */
package com.garnolio.kimichat.common.log

import org.fusesource.jansi.Ansi.ansi

fun kimiLog(tag: String?, message: String?, tr: Throwable?, priority: Int): Int {
    // Priorities 2 to 7 pick VERBOSE through ASSERT, each with its own colour; any other value
    // prints uncoloured as UNKNOWN.
    when (priority) {
        2 -> {
            println(ansi().fgGreen().a("[VERBOSE] $tag-$message").reset())
        }

        3 -> {
            println(ansi().fgCyan().a("[DEBUG] $tag-$message").reset())
        }

        4 -> {
            println(ansi().fgBlue().a("[INFO] $tag-$message").reset())
        }

        5 -> {
            println(ansi().fgYellow().a("[WARN] $tag-$message").reset())
        }

        6 -> {
            println(ansi().fgRed().a("[ERROR] $tag-$message").reset())
        }

        7 -> {
            println(ansi().fgMagenta().a("[ASSERT] $tag-$message").reset())
        }

        else -> {
            println(ansi().a("[UNKNOWN] $tag-$message").reset())
        }
    }
    // Returns 0 whatever the priority.
    return 0
}
