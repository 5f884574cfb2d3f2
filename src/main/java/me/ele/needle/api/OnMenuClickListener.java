/*
 * Callback run when the menu icon registered through Needle.setMenuIcon is clicked.
 */
package me.ele.needle.api;

public interface OnMenuClickListener {
    void OnClick();
}
