/*
 * Output-only NumberFormat: both format overloads end in TaskExecutor.formatSize, and parse
 * returns null.
 */
package com.bririrex.app.ui.widget;

import com.bririrex.app.sdk.utils.TaskExecutor;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Shows the byte counts of the storage pie charts as sizes (e.g. "1.5MB").
 */
public class ChartValueFormat extends NumberFormat {

    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
        // The cast drops any fraction, so 1536.9 bytes is formatted as 1536.
        return format((long) number, toAppendTo, pos);
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
        return toAppendTo.append(TaskExecutor.formatSize(number));
    }

    @Override
    public Number parse(String source, ParsePosition parsePosition) {
        // Returning null without moving parsePosition makes NumberFormat.parse(String) throw
        // ParseException.
        return null;
    }
}
