/*
 * A ScrollView whose measured height is capped relative to the screen height.
 */
package me.ele.needle.plugins.container.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class MaxHeightScrollView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyle: Int = 0) : ScrollView(context, attrs, defStyle) {
    // Limits the height to at most half of the screen
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dis = context.resources.displayMetrics
        val max = dis.heightPixels / 2
        // The parent's height spec is replaced by AT_MOST max. On a 1920-pixel-tall display, for
        // example, the view grows with its content up to 960 pixels and then scrolls.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST))
    }
}
