/*
 * Lists the event categories with the numeric codes written to the "type" field. permittedTypes
 * returns either the full set or the primary subset of PAGE, EVENT and DEVICE_INFO.
 */
package me.ele.gandalf;

import java.util.EnumSet;
import java.util.Set;

public enum EventType {

    UNKNOWN(-1001),

    DEBUG(-1),

    PAGE(1),
    EVENT(2),
    REQUEST(3),
    FRAMEWORK(4),
    DEVICE_INFO(5),
    WEB_URL(6),
    RESPONSE(7),
    ERROR(8),
    APPLIST(9),
    RISK(10),

;

    private int type;

    EventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The nested holder builds both sets the first time permittedTypes reads them.
     */
    private static class Holder {
        final static Set<EventType> all = EnumSet.allOf(EventType.class);
        final static Set<EventType> primaryTypes = EnumSet.of(PAGE, EVENT, DEVICE_INFO);
    }

    public static Set<EventType> permittedTypes(boolean primary) {
        return primary ? Holder.primaryTypes : Holder.all;
    }

}
