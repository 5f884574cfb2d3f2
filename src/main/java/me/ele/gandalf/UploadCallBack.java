/*
 * Callback told through one flag whether an upload succeeded.
 */
package me.ele.gandalf;

interface UploadCallBack {

    void onFinish(boolean success);
}
