package me.ele.skynet.core;

import me.ele.skynet.core.processor.UniversalProtocolRequest;

/**
 * Receives bus requests and reports whether it holds pending data.
 */
public abstract class Station {

    public abstract void onBusArrive(UniversalProtocolRequest request);

    public abstract boolean hasData();

}
