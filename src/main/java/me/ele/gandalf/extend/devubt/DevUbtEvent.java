package me.ele.gandalf.extend.devubt;

import me.ele.gandalf.IEvent;

/**
 * Developer tracking events: Gandalf.sendEvent takes them past the remote switch alone, without
 * the permission check and the default parameters that an Event gets.
 */
public abstract class DevUbtEvent implements IEvent {
}
