/*
 * RecyclerView holder that exposes its item view as a plain Java field.
 */
package app.multitype

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class ItemViewHolder(@JvmField val view: View) : RecyclerView.ViewHolder(view)
