/*
 * Captures System.out while App.main runs and checks that it prints exactly "Hello World!" and the
 * platform line separator. The finally block restores the console even if main throws.
 */
package com.nornerex.core.web;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AppTest {

    @Test
    public void printsItsGreeting() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            App.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        assertEquals("Hello World!" + System.lineSeparator(), printed.toString("UTF-8"));
    }
}
