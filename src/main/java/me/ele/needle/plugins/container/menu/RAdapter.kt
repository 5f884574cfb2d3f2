/*
 * A generic RecyclerView adapter that inflates every row from one layout and fills it by calling
 * fn through RHolder with the item, the row view and the position. bottomMenuAdapter configures it
 * for menu items, and loadImage puts either a remote image or an inline Base64 image into the icon
 * through Glide.
 */
package me.ele.needle.plugins.container.menu

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import android.util.Base64
import me.ele.needle.api.MenuItem
import me.ele.needle.api.OnBottomMenuClickListener
import me.ele.needle.framework.R

class RAdapter<T>(val context: Context,
                   var items: List<T> = emptyList(),
                   val layout: Int,
                   val fn: (T, View, Int) -> Unit) : RecyclerView.Adapter<RHolder<in T>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RHolder<T> {
        val inflater = LayoutInflater
                .from(context)
        val view = inflater
                .inflate(layout, parent, false)
        return holder(view)
    }

    override fun getItemCount(): Int {
        // items can be replaced, but the adapter sends no change notification itself.
        return items.size
    }

    override fun onBindViewHolder(holder: RHolder<in T>, position: Int) {
        holder.render(position, items[position])
    }

    fun holder(view: View): RHolder<T> {
        return RHolder(fn, view)
    }
}


/**
 * Clicks on the icon report menus[position] from the list captured here, even if items is later replaced.
 */
fun bottomMenuAdapter(listener: OnBottomMenuClickListener, context: Context, menus: List<MenuItem>)
        : RAdapter<MenuItem> {
    return RAdapter(context, menus, R.layout.needle_menu_item) { menu, view, position ->
        view.findViewById<ImageView>(R.id.menuIcon).loadImage(context, menu.icon)
        view.findViewById<TextView>(R.id.menuText).text = menu.text
        view.findViewById<ImageView>(R.id.menuIcon).setOnClickListener({
            listener.onClick(menus[position])
        })
    }
}

fun ImageView.loadImage(context: Context, url: String) {
    // Matches both http and https URLs; anything else is treated as Base64 data.
    if (url.startsWith("http")) {
        Glide.with(context).load(url).asBitmap().into(this)
    } else {
        var img = url
        // Strip a data URI prefix such as "data:image/png;base64,"
        if (url.indexOf(",") > 0) {
            img = url.substring(url.indexOf(",") + 1)
        }
        // If decoding or loading throws, the exception is printed and the view keeps its current
        // image.
        try {
            val bs = Base64.decode(img, Base64.DEFAULT)
            Glide.with(context).load(bs).asBitmap().into(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
