package com.garnolio.kimichat.ui.components

/**
 * Chooses the shape of a skeleton placeholder: round corner, circle or large card.
 */
enum class SkeletonType {
    /**
     * Normal round corner skeleton.
     */
    Normal,

    /**
     * Circle skeleton, for token.
     */
    Topic,

    /**
     * Round corner skeleton, for user.
     */
    User,

    /**
     * Large size and round corner skeleton.
     */
    Card
}
