// Stand-in for the IndicatorSeekBar library (com.warkiz.widget): the library is not served
// here. What a progress change reports.
package com.warkiz.widget;

public class SeekParams {
    public int progress;
    public boolean fromUser;
}
