/*
 * Runs two small user-name helpers through bin/run and compares their trimmed output: one rewrites
 * the slashes in a domain user name, the other answers TRUE or FALSE for special characters.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The small tools the shell scripts call, started through bin/run. */
class ShellHelperToolsTest {
    @Test
    void domainUserFormatDoublesEachSlashAsBackslashes() throws Exception {
        // The Java literal "\\\\" is two backslash characters, so dom/sub/admin prints as
        // dom\\sub\\admin; with the name missing, the tool asks for 2 arguments.
        assertEquals("dom\\\\sub\\\\admin", BinRun.run("com.eg.EgDomainUserFormat", "-user", "dom/sub/admin").trim());
        assertEquals("Please pass 2 arguments to execute ...", BinRun.run("com.eg.EgDomainUserFormat", "-user").trim());
    }

    @Test
    void checkSpecialCharFlagsLoginNamesWithSpecialCharacters() throws Exception {
        // The dot in john.smith makes the answer TRUE.
        assertEquals("TRUE", BinRun.run("com.eg.EgCheckSpecialChar", "-user", "john.smith").trim());
        assertEquals("FALSE", BinRun.run("com.eg.EgCheckSpecialChar", "-user", "johnsmith").trim());
    }
}
