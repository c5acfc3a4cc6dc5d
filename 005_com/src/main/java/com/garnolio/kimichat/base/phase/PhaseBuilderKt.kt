/*
 * Offers the boot entry point, which runs the block on a new BootBuilder for the target, plus
 * shared conditions and an and combinator that short-circuits.
 */
@file:JvmName("PhaseBuilderKt")

package com.garnolio.kimichat.base.phase

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.PrivacyManager
import com.garnolio.kimichat.common.AppEnv

/**
 * 构建"阶段"的 DSL 入口。
 */
fun boot(target: PhaseTarget, block: BootBuilder.() -> Unit) {
    BootBuilder(target).block()
}

/** 常用条件 Condition 实例 */
val privacyAgreed: Condition = Condition { PrivacyManager.isPrivacyAgreed() }
/**
 * These lambdas read manager state only when check is called, not when the property is
 * initialised.
 */
val isLoggedIn: Condition = Condition { AccountManager.isLogin() }
val isOversea: Condition = Condition { AppEnv.isOverseaPackage() }

/** 把两个条件用逻辑与连接起来，可以组合 */
infix fun Condition.and(other: Condition): Condition = Condition { this@and.check() && other.check() }
