package com.garnolio.kimichat.community.ui.publish

internal class FinalRatioCalculator(private val height: Int, private val width: Int) : () -> Float {
    // Snaps the width/height ratio to 3:4, 1:1 or 4:3; falls back to 1:1 without a valid size.
    override operator fun invoke(): Float = (if (height > 0 && width > 0) {
        (width.toFloat() / height.toFloat()).let {
            // Example: 1080x1920 gives 0.5625, below 1, so 3:4 is used.
            if ((it < 1.0f)) {
                0.75f
            } else if ((it < 1.3333334f)) {
                1.0f
            } else {
                // Example: 1920x1080 gives about 1.78, so 4:3 is used.
                1.3333334f
            }
        }
    } else {
        1.0f
    })
}
