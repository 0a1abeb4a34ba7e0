// Stand-in for the player SDK's com.bitmovin.player.base.internal.util.ScopeProvider (not served by
// any registry): coroutine scopes that run on the main thread, cancelled by their owner.
package com.bitmovin.player.base.internal.util

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus

internal class ScopeProvider {
    fun createMainScope(name: String = "Main"): CoroutineScope = MainScope() + CoroutineName(name)
}
