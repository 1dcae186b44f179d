package com.zenrero.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The date rules of the UI and the reports. */
class DateUtilTest {
    @Test
    void datesChangeFormatAndBadDatesStayAsTheyAre() {
        assertEquals("03/05/2024 10:15:00", DateUtil.changeDateFormat("2024-03-05 10:15:00", "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy HH:mm:ss"));
        assertEquals("-", DateUtil.changeDateFormat("-", "yyyy-MM-dd", "MM/dd/yyyy"));
        assertEquals(null, DateUtil.changeDateFormat(null, "yyyy-MM-dd", "MM/dd/yyyy"));
        assertEquals("2024-13-45", DateUtil.changeDateFormat("2024-13-45", "yyyy-MM-dd", "MM/dd/yyyy"));
    }

    @Test
    void timeLineLabelsDropTheYear() {
        assertEquals("MM/dd", DateUtil.getDateFormatForTimeLinechart("MM/dd/yyyy"));
        assertEquals("MM-dd", DateUtil.getDateFormatForTimeLinechart("yyyy-MM-dd"));
        assertEquals("MMM dd", DateUtil.getDateFormatForTimeLinechart("MMM dd, yyyy"));
        assertEquals("dd.MM", DateUtil.getDateFormatForTimeLinechart("dd.MM.yyyy"));
    }
}
