package me.ele.gandalf.extend.universal;

import me.ele.gandalf.IEvent;

/**
 * Base of the events that other SDKs hand to Gandalf.sendExternalEvent with their own address,
 * headers and body: they are sent at once, never stored with Gandalf's own logs.
 */
public abstract class CommonBaseEvent implements IEvent {

    @Override
    public boolean immediate() {
        return true;
    }

    @Override
    public String serialize() {
        return null;
    }
}
