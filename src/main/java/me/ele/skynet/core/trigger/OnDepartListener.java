/*
 * Callback a Trigger uses to send its due stations; returns success.
 */
package me.ele.skynet.core.trigger;

import java.util.List;

import me.ele.skynet.core.Station;
import me.ele.skynet.core.rule.BusType;

interface OnDepartListener {
    boolean onDepart(BusType busType, List<Station> stations);
}
