/*
 * Holds MAX_LIMIT_OF_DISPLAY_STRING, a mutable static that the widget provider resets for each
 * orientation and uses to cap how many trailing typed characters the widget shows.
 */
package com.sec.widgetapp.dialerwidget;

/**
 * @brief DialerWidgetActivity context.
 * @detail This class contains common information and the functions for
 *         DalerWidget.
 */

public class DialerWidgetActivity {

    /**
     * @detail MAX_LIMIT_OF_DISPLAY_STRING maximum number of string which
     *         entered from Widget.
     */

    public  static int MAX_LIMIT_OF_DISPLAY_STRING = 13;

    private final boolean DBG = true;
}
