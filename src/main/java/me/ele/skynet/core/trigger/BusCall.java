/*
 * Lets a registered station ask for a single extra bus departure.
 */
package me.ele.skynet.core.trigger;

import me.ele.skynet.core.Station;

public interface BusCall {

    void onceBus(Station station);
}
