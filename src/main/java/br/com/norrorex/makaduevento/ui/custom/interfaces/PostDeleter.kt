package br.com.norrorex.makaduevento.ui.custom.interfaces

/**
 * Told how a report or a delete of a post ended.
 */
interface PostDeleter {
    fun showMessagePostDeleted(index: Int)
    fun showMessagePostNotDeleted()
    fun reportSentMessage()
    fun reportNotSentMessage()
}
