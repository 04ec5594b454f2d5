package br.com.norrorex.makaduevento.ui.screen.interactiveRunning

import android.view.ViewGroup

interface InteractiveRunningViewContract {
    val root: ViewGroup
    fun onAnswerSent()
    fun showAnswerRefused()
}
