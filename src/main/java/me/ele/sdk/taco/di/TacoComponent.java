/*
 * Declares the three types whose fields the component fills; DaggerTacoComponent implements each
 * inject by running that type's members injector.
 */
package me.ele.sdk.taco.di;

import me.ele.sdk.taco.socket.block.DSocket;
import me.ele.sdk.taco.socket.block.SocketThread;
import me.ele.sdk.taco.socket.block.TacoMessageClient;

public interface TacoComponent {
    void inject(TacoMessageClient tacoMessageClient);

    void inject(SocketThread socketThread);
    void inject(DSocket dSocket);
}
