/*
 * Holds one row view and hands each bind to fn with the item, that view and the position.
 */
package me.ele.needle.plugins.container.menu

import android.support.v7.widget.RecyclerView
import android.view.View

class RHolder<T>(val fn: (T, View, Int) -> Unit, view: View) : RecyclerView.ViewHolder(view) {
    fun render(position: Int, item: T) {
        fn.invoke(item, itemView, position)
    }
}
