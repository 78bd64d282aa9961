/*
 * Converts between date strings and Date objects and counts whole days between two calendars.
 * compareDate parses a yyyy-MM-dd date and feeds it with the current time to daysBetween to test
 * whether the date is at most a given number of days ago.
 */
package com.drarerio.javacore.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateCore {

	// Convert MySQL date format to java.util.Date
    // 	2006-10-27 12:00:00
	// "yyyy-MM-dd kk:mm:ss" kk is 24hr clock
    public static Date stringToDate(String string) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss"); // kk = 24 hour
        Date date;
        try {
            // On a ParseException the stack trace is printed and null is returned, so callers must
            // check for null.
            date = df.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }
    
    public static String dateToString(final Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String d = sdf.format(date);
        return d;
    }

    // Calculates the number of days between startDate and endDate.
    public static long daysBetween(Calendar startDate, Calendar endDate) {
        Calendar date = (Calendar) startDate.clone();
        long daysBetween = 0;
        // Steps a copy forward one day at a time until it is no longer before endDate, so partial
        // days round up: 27 Oct 00:00 to 27 Oct 12:00 gives 1, and an end at or before the start
        // gives 0.
        while (date.before(endDate)) {
            date.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }
    
    public static boolean compareDate(final String MysqlDateTimeStamp, final long days){
		boolean display = false;
		try {
		     DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		     // parse(String) need not consume the whole text, so a full timestamp such as
		     // 2006-10-27 12:00:00 is read as midnight of that date.
		     Date date = formatter.parse(MysqlDateTimeStamp);
		     Calendar cal = Calendar.getInstance();
		     cal.setTime(date);
		     Calendar rightNow = Calendar.getInstance();
		     
		     long daysBetween = DateCore.daysBetween(cal, rightNow);
		     // A future date counts 0 days and so returns true; a parse failure leaves display
		     // false.
		     if(daysBetween <= days){
		    	 display = true;
		     }
		     
		}catch (ParseException e) {
		     e.printStackTrace();
		}
     
		return display;
	}
}
