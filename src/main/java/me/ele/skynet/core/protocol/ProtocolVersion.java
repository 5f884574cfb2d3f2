/*
 * Lists the supported protocol versions; each carries a name returned by getName and a one-byte
 * tag.
 */
package me.ele.skynet.core.protocol;

public enum ProtocolVersion {
    V_1_0("1.0", (byte)0x4d);

    private final byte tag;
    private final String name;

    ProtocolVersion(String name, byte tag) {
        this.name = name;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }
}
