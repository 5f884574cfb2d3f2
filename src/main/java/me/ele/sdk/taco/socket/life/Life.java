/*
 * Holds the broadcast action string: the package name plus a fixed socket-life suffix.
 */
package me.ele.sdk.taco.socket.life;

import me.ele.foundation.Application;

public interface Life {

    final String ACTION = Application.getPackageName() + ".socket.life";

}
