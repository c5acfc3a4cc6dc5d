package com.garnolio.kimichat.common

/**
 * What the app tells the server about the machine it runs on (the `x-msh-platform`,
 * `x-msh-os-version` and `x-msh-device-model` headers).
 */
interface Platform {
    /** The platform name, the same word the `userctx` Platform enum uses. */
    val name: String

    /** The operating system with its version, e.g. `Mac OS X_14.5`. */
    val osVersion: String

    /** The kind of machine; on the desktop, the OS family and the CPU architecture. */
    val deviceMode: String
}

/**
 * The desktop (JVM) platform. The values come from the JVM's system properties and do not change
 * while the app runs.
 */
class JVMPlatform : Platform {
    /**
     * This is sent as the platform word, so it must stay the one the userctx Platform enum uses.
     */
    override val name: String = "desktop"

    /**
     * This is read once when the object is built, so later changes to the system properties are
     * not seen.
     */
    override val osVersion: String = getOsNameWithVersion()

    override val deviceMode: String = "${getOsName()}_${getOsArch()}"
}
