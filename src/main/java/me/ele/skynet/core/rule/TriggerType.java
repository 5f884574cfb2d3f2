package me.ele.skynet.core.rule;

/**
 * How a station joins its bus: Passive stations ride every timed departure, Initiate stations only the
 * departures that they ask for through onceBus.
 */
public enum TriggerType {
    Passive,
    Initiate
}
