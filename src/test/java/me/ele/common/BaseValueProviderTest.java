/*
 * Checks BaseValueProvider's ids and channel, and that Debuger logs only while the EnvManager
 * property selects testing; the property is cleared after each test so the default applies again.
 */
package me.ele.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.UnknownHostException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import me.ele.foundation.EnvManager;

@RunWith(RobolectricTestRunner.class)
public class BaseValueProviderTest {

    @After
    public void tearDown() {
        System.clearProperty(EnvManager.PROPERTY);
    }

    @Test
    public void idsAndChannel() {
        // startId returns the same value on every call. nextId counts up modulo 10001, so 10000
        // wraps to 0, and 10001 further calls run a full cycle without leaving 0 to 10000.
        assertEquals(BaseValueProvider.startId(), BaseValueProvider.startId());
        int first = BaseValueProvider.nextId();
        assertEquals((first + 1) % 10001, BaseValueProvider.nextId());
        for (int i = 0; i < 10001; i++) {
            int id = BaseValueProvider.nextId();
            assertTrue(id >= 0 && id <= 10000);
        }
        assertEquals("default", BaseValueProvider.channel());
    }

    @Test
    public void debugLogsOnlyInTesting() {
        ShadowLog.clear();
        Debuger.debug("tag", "in production");
        assertTrue(ShadowLog.getLogsForTag("tag").isEmpty());

        // In testing the log holds the message, a newline and the wrapped UnknownHostException,
        // not the RuntimeException around it.
        System.setProperty(EnvManager.PROPERTY, EnvManager.TESTING);
        Debuger.debug("tag", "in testing", new RuntimeException(new UnknownHostException("api.example")));
        assertEquals("in testing\njava.net.UnknownHostException: api.example", ShadowLog.getLogsForTag("tag").get(0).msg);
    }
}
