// Stand-in for Anko's coroutine helper bg: runs the block on a background thread; the future holds its result or failure.
package org.jetbrains.anko.coroutines.experimental

import java.util.concurrent.Future
import java.util.concurrent.FutureTask

fun <T> bg(block: () -> T): Future<T> = FutureTask { block() }.also { Thread(it).apply { isDaemon = true }.start() }
