package com.garnolio.kimichat.theme.typography

import com.garnolio.kimichat.theme.KDCTypography

/** The app's standard typography: every style at its design-system default. */
val kdcDefault = KDCTypography()

/** Same set as [kdcDefault], under the name some previews provide. */
@get:JvmName("getKdcDefaultAlias")
val KdcDefault: KDCTypography
    get() = kdcDefault
