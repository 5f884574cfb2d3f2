/*
 * Lazily builds one TacoComponent on the first call, with config from HttpConfigRepository, and
 * returns that same component afterwards so scoped objects are shared across injections.
 */
package me.ele.sdk.taco.di;

import me.ele.sdk.taco.di.module.ConfigModule;
import me.ele.sdk.taco.di.module.HttpConfigRepository;

public class DaggerWrapper {
    private static TacoComponent tacoComponent;
    public static  TacoComponent getComponent() {
        if (tacoComponent == null) {
            tacoComponent = DaggerTacoComponent.builder().configModule(new ConfigModule(new HttpConfigRepository())).build();
        }
        return tacoComponent;
    }
}
