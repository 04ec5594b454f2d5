package br.com.norrorex.makaduevento.ui.screen.eventList

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.services.providers.updateSelectedEvent
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.inflate

import kotlinx.android.synthetic.main.row_event.view.*

/**
 * Rows of events; the unfollow control shows only when onUnfollowClick is given.
 */
class EventListAdapter(val onEventClick: OnRowClick, val onUnfollowClick: OnRowClick? = null) :
        RecyclerView.Adapter<EventListAdapter.EventViewHolder>() {

    private val items = mutableListOf<EventDTOLocal>()

    fun setItems(events: List<EventDTOLocal>) {
        items.clear()
        items.addAll(events)
        notifyDataSetChanged()
    }

    fun getItemAt(index: Int): EventDTOLocal {
        return items[index]
    }

    fun removeItemAt(index: Int) {
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        return EventViewHolder(parent.inflate(R.layout.row_event))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.itemView.tv_name_row_event.text = items[position].name
    }

    inner class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener { onEventClick.onPositionClicked(adapterPosition) }
            if (onUnfollowClick == null) {
                view.btn_unfollow_row_event.hide()
            } else {
                view.btn_unfollow_row_event.setOnClickListener { onUnfollowClick.onPositionClicked(adapterPosition) }
            }
        }
    }
}

/**
 * Makes the event the selected one and opens it; the new task leaves no way back to the list.
 */
fun openEvent(activity: Activity, eventId: String) {
    updateSelectedEvent(activity, eventId)
    activity.startActivity(Intent(activity, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
}
