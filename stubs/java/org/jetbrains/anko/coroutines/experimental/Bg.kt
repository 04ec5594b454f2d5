// Stand-in for Anko's coroutine helper bg: runs the block on a background thread; the returned
// future holds its result or its failure.
package org.jetbrains.anko.coroutines.experimental

import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

fun <T> bg(block: () -> T): Future<T> {
    val task = FutureTask(Callable { block() })
    Thread(task).apply { isDaemon = true }.start()
    return task
}
