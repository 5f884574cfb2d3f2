package me.ele.needle.refactor;

/**
 * Tunnel is a trasmitter channel.
 */
public interface Tunnel {

    void fireEvent(String type, Object data);

    void read(String jsonWithoutEncode);

    void write(Message message);

}
