/*
 * A concrete PushService.Stub that adds nothing, so PushProcess can create one and hand it out.
 */
package me.ele.sdk.taco.contentprovide;

import me.ele.tacosocket.PushService;

public class PushServiceStub extends PushService.Stub {
}
