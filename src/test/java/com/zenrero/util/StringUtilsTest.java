package com.zenrero.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The string rules the UI, report and adapter queries rest on. */
class StringUtilsTest {
    @Test
    void sqlListsAndCounts() {
        assertEquals("'a','b','c'", StringUtils.getArrayAsString(new Object[] {"a", "b", "c"}, '\''));
        assertEquals(2, StringUtils.getOccurrence("a,b,c", ","));
        assertEquals(0, StringUtils.getOccurrence(null, ","));
        assertEquals("50\\% a\\_b", StringUtils.sqlLikeEscapeCharacter("50% a_b"));
        assertEquals(3, StringUtils.getElements("t:h:", ":").length);
    }

    @Test
    void securityCharactersRoundTrip() {
        String s = "<a href='x'>\"&amp;\"</a>";
        assertEquals("&lt;a href=&#39;x&#39;&gt;&quot;&amp;amp;&quot;&lt;/a&gt;", StringUtils.encodeSecurityChar(s));
        assertEquals(s, StringUtils.decodeSecurityChar(StringUtils.encodeSecurityChar(s)));
    }
}
