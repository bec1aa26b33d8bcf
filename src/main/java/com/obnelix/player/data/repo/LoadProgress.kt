package com.obnelix.player.data.repo

/** Reports loading progress as (done, total). */
object LoadProgress {
    /**
     * Volatile so a listener set on one thread is seen by emit on another.
     */
    @Volatile
    var listener: ((done: Long, total: Long) -> Unit)? = null

    fun emit(done: Long, total: Long) {
        listener?.invoke(done, total)
    }

    fun clear() {
        listener = null
    }
}
