/*
 * Shows an array of page links as a vertical list of text rows and reports a tapped row's link to
 * an optional listener.
 */
package com.veltavo.luna.presentation.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.LayoutRes

class PageListAdapter(val pageList: Array<String>

) : RecyclerView.Adapter<PageListAdapter.PageViewHolder>() {
    interface OnPageClickListener {
        fun onPageSelected(pageLink: String)
    }

    var listener: OnPageClickListener? = null

    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast assumes the root view of the pageItem layout is a TextView.
         */
        fun bind(page: String) {
            (itemView as TextView).text = page
        }
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(pageList[position])
        // Each bind replaces the row's click listener, so a recycled row reports the link at its
        // new position. If no listener is set, a tap does nothing.
        holder.itemView.setOnClickListener {
            listener?.onPageSelected(pageList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val layoutId = LayoutRes.pageItem
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return PageViewHolder(view)
    }

    override fun getItemCount() = pageList.size
}
