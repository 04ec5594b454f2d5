package br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.localStorage.GeneralInfoDTOLocal
import br.com.norrorex.makaduevento.data.repository.generalInfo.GeneralInfoRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import io.realm.Realm
import kotlinx.android.synthetic.main.fragment_general_info.view.*

class GeneralInfoFragment : BaseFragment(), GeneralInfoViewContract {

    private val generalInfoAdapter = GeneralInfoAdapter()

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_general_info, container, false)
        val list = rootView.rv_general_info
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = generalInfoAdapter

        val realm = Realm.getDefaultInstance()
        setItems(GeneralInfoRepository(list, requireContext(), getSelectedEventId(requireContext()))
                .loadGeneralInfo(realm, arguments!!.getString("generalInfoTypeId")!!, this))
        realm.close()
    }

    override fun setItems(items: List<GeneralInfoDTOLocal>) {
        generalInfoAdapter.setItems(items)
    }

    override fun returnTag() = "frag_general_info_view"

    companion object {
        fun getInstance(generalInfoTypeId: String): GeneralInfoFragment {
            val fragment = GeneralInfoFragment()
            fragment.arguments = Bundle().apply { putString("generalInfoTypeId", generalInfoTypeId) }
            return fragment
        }
    }
}
