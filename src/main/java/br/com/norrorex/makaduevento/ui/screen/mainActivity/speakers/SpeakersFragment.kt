package br.com.norrorex.makaduevento.ui.screen.mainActivity.speakers

import android.app.ProgressDialog
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.data.repository.speakers.remote.SpeakersRepositoryNetwork
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.speakerDetail.SpeakerDetailActivity
import kotlinx.android.synthetic.main.fragment_speakers.view.*

class SpeakersFragment : BaseFragment(), SpeakersViewContract {

    private val speakersAdapter = SpeakersAdapter(handleSpeakerDetails())

    override val root: ViewGroup
        get() = rootView.rv_speakers

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_speakers, container, false)
        rootView.rv_speakers.layoutManager = LinearLayoutManager(requireContext())
        rootView.rv_speakers.adapter = speakersAdapter
        val context = requireContext()
        SpeakersRepositoryNetwork(context).getTalks(getSelectedEventId(context), true, this, ProgressDialog(context))
    }

    private fun handleSpeakerDetails(): OnRowClick = object : OnRowClick {
        override fun onPositionClicked(index: Int) {
            val intent = Intent(requireContext(), SpeakerDetailActivity::class.java)
            intent.putExtra("speakerId", speakersAdapter.getItemAt(index).id)
            startActivity(intent)
        }
    }

    override fun setItems(list: List<SpeakerDTOLocal>) {
        speakersAdapter.setItems(list)
    }

    override fun returnTag() = "frag_speakers_view"

    companion object {
        fun getInstance() = SpeakersFragment()
    }
}
