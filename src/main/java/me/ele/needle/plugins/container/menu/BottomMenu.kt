/*
 * Shows menu items as a four-column grid in a popup anchored to the bottom of the screen, with a
 * line naming the page's host. Showing dims the activity window to half alpha through alpha(), and
 * the dismiss listener restores full alpha however the popup closes.
 */
package me.ele.needle.plugins.container.menu

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import me.ele.needle.api.MenuItem
import me.ele.needle.framework.R

class BottomMenu(public val context: Activity,
                          adapter: RAdapter<MenuItem>) : LinearLayout(context) {
    public var view: View
    var window: PopupWindow

    init {
        view = LayoutInflater.from(context).inflate(R.layout.needle_popup_menu, null, false)
        val menus: RecyclerView = view.findViewById(R.id.menus)
        menus.layoutManager = GridLayoutManager(menus.context, 4)
        menus.adapter = adapter
        // Only the popupMenu child becomes the popup's content, at full width and wrapped height.
        // The whole inflated view is kept so the host label can be reached later.
        window = PopupWindow(view.findViewById<LinearLayout>(R.id.popupMenu), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        window.animationStyle = R.style.popwindow_anim_style
        window.isOutsideTouchable = true
        // Runs both for hide() and for outside touches, so the dim is undone on every dismissal.
        window.setOnDismissListener {
            alpha(1F)
        }
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_bg)))
        adapter.notifyDataSetChanged()
    }

    public fun show(parent: View, host: String) {
        // Stops a second call from dimming the window again or showing the popup twice.
        if (!window.isShowing) {
            alpha(0.5f)
            window.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
            view.findViewById<TextView>(R.id.host).text = "此网页由 $host 提供"
        }
    }

    public fun hide() {
        if (window.isShowing) {
            window.dismiss()
        }
    }

    fun alpha(alpha: Float) {
        val wl = context.window.attributes
        wl.alpha = alpha
        wl.gravity = Gravity.BOTTOM
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.setAttributes(wl)
    }
}
