package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory.TalkListAdapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.ScheduleTalkLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.handleLike
import br.com.norrorex.makaduevento.utils.inflate
import kotlinx.android.synthetic.main.row_talk.view.*
import org.joda.time.DateTime

class TalkListAdapter(private val items: ArrayList<ScheduleTalkLocal>,
                      private val onDetails: OnRowClick,
                      private val onLike: OnRowClick,
                      private val context: Context,
                      isSpeakerDetailContext: Boolean = false) : RecyclerView.Adapter<TalkListAdapter.ViewHolder>() {

    fun setItens(items: List<ScheduleTalkLocal>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun getItemAt(index: Int) = items[index]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.row_talk))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val talk = items[position]
        val view = holder.itemView
        view.tv_title_row_talk.text = talk.title
        view.tv_room_row_talk.text = talk.room
        view.tv_time_row_talk.text = talkTime(talk)
        view.iv_like_row_talk.handleLike(talk.favorited, context)
        view.iv_like_row_talk.setOnClickListener { onLike.onPositionClicked(holder.adapterPosition) }
        view.setOnClickListener { onDetails.onPositionClicked(holder.adapterPosition) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

/**
 * Day and hours of a talk, such as "05/03 14:00 - 15:30"; a missing date leaves its part empty.
 */
fun talkTime(talk: ScheduleTalkLocal): String {
    val start = talk.startDate?.let { DateTime(it).toString("dd/MM HH:mm") } ?: ""
    val end = talk.endDate?.let { DateTime(it).toString("HH:mm") } ?: ""
    return "$start - $end"
}
