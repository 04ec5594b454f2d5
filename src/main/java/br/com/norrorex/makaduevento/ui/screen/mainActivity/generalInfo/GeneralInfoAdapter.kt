package br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.GeneralInfoDTOLocal
import br.com.norrorex.makaduevento.utils.inflate
import kotlinx.android.synthetic.main.row_general_info.view.*

class GeneralInfoAdapter : RecyclerView.Adapter<GeneralInfoAdapter.ViewHolder>() {

    private var items: List<GeneralInfoDTOLocal> = listOf()

    fun setItems(items: List<GeneralInfoDTOLocal>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.row_general_info))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.tv_title_row_general_info.text = items[position].title
        holder.itemView.tv_description_row_general_info.text = items[position].description
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
