package br.com.norrorex.makaduevento.ui.screen.mainActivity.speakers

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.inflate
import br.com.norrorex.makaduevento.utils.loadImage
import kotlinx.android.synthetic.main.row_speaker.view.*

class SpeakersAdapter(private val onClick: OnRowClick) : RecyclerView.Adapter<SpeakersAdapter.ViewHolder>() {

    private var items: List<SpeakerDTOLocal> = listOf()

    fun setItems(items: List<SpeakerDTOLocal>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getItemAt(index: Int) = items[index]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.row_speaker))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val speaker = items[position]
        holder.itemView.tv_name_row_speaker.text = "${speaker.name} ${speaker.surname}"
        loadImage(speaker.profilePictureUrl, holder.itemView.iv_picture_row_speaker, holder.itemView.context)
        holder.itemView.setOnClickListener { onClick.onPositionClicked(holder.adapterPosition) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
