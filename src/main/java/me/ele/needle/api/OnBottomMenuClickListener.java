/*
 * Called with the bottom-menu entry the user tapped.
 */
package me.ele.needle.api;

public interface OnBottomMenuClickListener {
    void onClick(MenuItem item);
}
