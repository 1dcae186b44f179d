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

    @Test
    void doubleByteQueriesUseNationalTypesAndLiterals() {
        assertEquals("create table t (a NVARCHAR(20), b nvarchar(5))",
            StringUtils.checkForVarChar("create table t (a VARCHAR(20), b nvarchar(5))"));
        assertEquals("insert into t values (N'it''s', N'x', 3)",
            StringUtils.translateForDoubleByte("insert into t values ('it''s', N'x', 3)"));
    }
}
