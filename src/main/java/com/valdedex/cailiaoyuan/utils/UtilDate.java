package com.valdedex.cailiaoyuan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for display.
 */
public class UtilDate {

    /**
     * "yyyy-MM-dd HH:mm" of a time since 1970. Callers pass seconds (the server's add times) and
     * milliseconds alike: a value below 10^11 is taken as seconds.
     */
    public static String longToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time < 100000000000L ? time * 1000 : time));
    }
}
