package br.com.norrorex.makaduevento.ui.screen.interactiveList

import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveGroupDTO

interface InteractiveVotingViewContract {
    val root: ViewGroup
    fun setGroups(groups: List<InteractiveGroupDTO>)
}
