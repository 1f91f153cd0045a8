/*
 * Checks that What.main with no arguments prints exactly the expected two identification lines and
 * then a line separator, capturing standard output in a buffer while it runs.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WhatTest {

    @Test
    public void printsTheIdentificationString() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            What.main(new String[0]);
        } finally {
            // Restored in finally, so a failing main still leaves standard output working for
            // later tests.
            System.setOut(out);
        }
        assertEquals("@(#)/repo/usrbld01/workspace/client_delivery/repo/crbs/build/lm/emas/fmMgrLmU fmmgr jvm \n"
                + "@(#)CXC1322458/27 R523A75 2022-04-21 04:06:00 0a3fdbc8-c792fb2e-bc08\n" + System.lineSeparator(),
                printed.toString());
    }
}
