/*
 * Checks the dlogger pieces: a LoggerManager built with a DEBUG threshold and a TagLoggerFactory,
 * and a DefaultLoggerRepository whose Filter turns matching names into NOLogger. LogEventOutput
 * listeners capture events into lists, and ShadowLog shows what reached Android's log.
 */
package me.ele.mt.dlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void managerLoggerPrefixesTagKeepsThresholdAndIsSilentInReleaseApp() {
        LoggerManager manager = new LoggerManager.Build()
                .setThreshold(Logger.DEBUG)
                .setLoggerFactory(new TagLoggerFactory("TACO"))
                .build();
        ILogger logger = manager.getLogger("Socket");
        // getLogger hands back the same instance for the same name.
        assertSame(logger, manager.getLogger("Socket"));
        final List<LogEvent> events = new ArrayList<>();
        logger.addLogEventOutput(new LogEventOutput() {
            @Override
            public void log(LogEvent logEvent) {
                events.add(logEvent);
            }
        });

        ShadowLog.clear();
        // The v call falls below the DEBUG threshold and is dropped. The d and trace calls both
        // reach the output, giving exactly two events, the second at TRACE level.
        logger.v("dropped below the threshold");
        logger.d("connected");
        logger.trace("traced");

        assertEquals(2, events.size());
        // The logger name is prefixed with the factory's bracketed tag.
        assertEquals("[TACO] Socket", events.get(0).tag);
        assertEquals(Logger.TRACE, events.get(1).level);
        // the app is not debuggable, so AndroidLogger prints nothing
        assertTrue(ShadowLog.getLogsForTag("[TACO] Socket").isEmpty());
    }

    @Test
    public void filteredNameGetsSilentLoggerAndOutputsSeeOnlyEnabledLevels() {
        // The filter returns true for names starting with quiet, and those names get a NOLogger.
        DefaultLoggerRepository repository = new DefaultLoggerRepository(new Filter() {
            @Override
            public boolean filter(String name) {
                return name.startsWith("quiet");
            }
        });
        final List<LogEvent> events = new ArrayList<>();
        LoggerFactory factory = new LoggerFactory() {
            @Override
            public ILogger makeNewLoggerInstance(String name) {
                Logger logger = new Logger(name);
                logger.addLogEventOutput(new LogEventOutput() {
                    @Override
                    public void log(LogEvent logEvent) {
                        events.add(logEvent);
                    }
                });
                return logger;
            }
        };

        assertTrue(repository.getLogger("quiet.tag", 0, factory) instanceof NOLogger);
        // With Logger.ERROR as the threshold, the d call reaches no output; a different name
        // yields a different logger.
        ILogger logger = repository.getLogger("loud", Logger.ERROR, factory);
        assertNotSame(logger, repository.getLogger("other", 0, factory));
        logger.d("debug");
        logger.e("error");

        // Only the error event arrives, and it carries the logger's name as its tag.
        assertEquals(1, events.size());
        assertEquals(Logger.ERROR, events.get(0).level);
        assertEquals("loud", events.get(0).tag);
        assertEquals("error", events.get(0).msg);
    }
}
