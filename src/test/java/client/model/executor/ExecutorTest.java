/*
 * Checks that Executor.initExecutor turns down config text it can't use with a ParseException, and
 * that processMessage turns down an object whose class the loaded config does not name with an
 * IllegalArgumentException.
 */
package client.model.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import client.model.exception.ParseException;

import java.io.FileReader;
import java.io.StringReader;

import org.junit.Test;

public final class ExecutorTest {
    @Test
    public void configLineMustBeTwoNamesSeparatedByOneSpace() {
        // The first line has only one name and the second has two spaces between its names, so
        // both must fail, each with a message that echoes the whole line.
        for (String line : new String[] {"message.GoodMessage", "message.GoodMessage  "
                + "client.model.executor.messagesProcessing.GoodMessageProcessing"}) {
            try {
                new Executor().initExecutor(new StringReader(line));
                fail(line);
            } catch (ParseException e) {
                assertEquals("Can't parse string: " + line, e.getMessage());
            }
        }
    }

    @Test(expected = ParseException.class)
    public void configNamingAMissingProcessingClassIsRefused() throws Exception {
        new Executor().initExecutor(new StringReader("message.GoodMessage client.model.executor.Missing"));
    }

    @Test
    public void messageOfAClassTheConfigDoesNotNameIsRefused() throws Exception {
        Executor executor = new Executor();
        // The path is relative, so it resolves against the working directory the tests run in.
        executor.initExecutor(new FileReader("client.messages"));
        try {
            // The 1 is autoboxed to an Integer, which is why the expected message names
            // java.lang.Integer.
            executor.processMessage(1);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Config file don't have class: java.lang.Integer", e.getMessage());
        }
    }
}
