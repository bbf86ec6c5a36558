/*
 * Two-row clock layout that shows the times held by two Calendar objects, in 12- or 24-hour form,
 * with a ToggleViews indicator marking AM or PM per row. onFinishInflate finds the two text views,
 * creates both calendars at the current time and picks the format; setFirstCalendar and
 * setSecondCalendar swap in a calendar and redraw its row. While attached to a window it watches
 * system settings through a SettingsObserver, and when useLiveTime is set it also receives time
 * tick, time and time zone broadcasts through TimeZoneReceiver, each update then resetting the
 * calendar to now. The attached flag pairs every registration in onAttachedToWindow with its
 * removal in onDetachedFromWindow.
 */
package com.norvimex.android.smsspeaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Digital clock view showing the times of two calendars.
 */
public class DigitalClock extends LinearLayout {

    /**
     * Created in onFinishInflate and replaced through the setters; each row is formatted from its
     * own calendar.
     */
    Calendar firstCalendar;
    Calendar secondCalendar;
    private String timeFormat;
    private TextView firstTimeView;
    private TextView secondTimeView;
    private ToggleViews amPmIndicator;
    private boolean animated;
    private boolean attached;
    /**
     * Read both at attach and at detach; when true every update overwrites the calendars with the
     * current time, so calendars passed to the setters only keep their time zone and similar
     * settings.
     */
    boolean useLiveTime = false;
    /**
     * Created with the constructing thread's looper, and passed to registerReceiver so the time
     * broadcasts are handled on that thread.
     */
    private final Handler timeHandler = new Handler();

    private ContentObserver settingsObserver;
    // Receives time and time zone changes
    private final BroadcastReceiver timeReceiver =
            new TimeZoneReceiver(this);


    public DigitalClock(Context context) {
        this(context, null);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs onFinishInflate to have run, since it uses timeFormat, the text view and the
     * indicator.
     */
    final void updateFirstTime() {
        if (useLiveTime) {
            firstCalendar.setTimeInMillis(System.currentTimeMillis());
        }
        CharSequence newTime = DateFormat.format(timeFormat, firstCalendar);
        firstTimeView.setText(newTime);

        // renew am/pm signal
        amPmIndicator.setFirstRowSelected(firstCalendar.get(Calendar.AM_PM) == Calendar.AM);
    }

    /**
     *
     * @param context
     * @return true if time format is 24 hours
     */
    static boolean use24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    final void updateSecondTime() {
        if (useLiveTime) {
            secondCalendar.setTimeInMillis(System.currentTimeMillis());
        }
        CharSequence newTime = DateFormat.format(timeFormat, secondCalendar);
        secondTimeView.setText(newTime);
        amPmIndicator.setSecondRowSelected(secondCalendar.get(Calendar.AM_PM) == Calendar.AM);
    }



    final void updateTimeFormat() {
        // Chooses the pattern from the system 24-hour setting, e.g. 21:05 is shown as "21:05" in
        // 24-hour form and "9:05" in 12-hour form.
        timeFormat = use24HourFormat(getContext())
                ? "kk:mm"
                : "h:mm";

        // The reference comparison holds because timeFormat is always one of the two literals
        // above, so the indicator row is shown exactly when the 12-hour pattern was chosen.
        amPmIndicator.showFirstRow(timeFormat == "h:mm");
    }

    /**
     * Redraws at once; with useLiveTime on, the calendar's time is replaced by the current time.
     */
    void setFirstCalendar(Calendar calendar) {
        this.firstCalendar = calendar;
        updateFirstTime();
    }

    void setSecondCalendar(Calendar calendar) {
        this.secondCalendar = calendar;
        updateSecondTime();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag keeps a repeated attach from registering the receiver and observer twice.
        if (!attached) {
            attached = true;
            if (animated) {
                // Start the background animation
                setBackgroundResource(R.drawable.peanutsdigitalanim);
                AnimationDrawable animation = (AnimationDrawable) getBackground();
                animation.start();
            }
            if (useLiveTime) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_TICK);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                // The receiver runs on timeHandler's thread; it is registered only in live mode,
                // and detach unregisters it under the same test.
                getContext().registerReceiver(timeReceiver, filter, null, timeHandler);
            }
            // To Keep the time correct, we're listening for changes to the time settings.
            settingsObserver = new SettingsObserver(this);
            // With notifyForDescendants true, a change to any system setting under this URI
            // reaches the observer.
            getContext().getContentResolver().registerContentObserver(
                    android.provider.Settings.System.CONTENT_URI, true, settingsObserver);

            // Update time and format
            updateFirstTime();
            updateSecondTime();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            attached = false;

            // Remove animation
            Drawable bkgroundDrawable = getBackground();
            // The background is an AnimationDrawable only when the animated branch set it, hence
            // the type check before stopping.
            if (bkgroundDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) bkgroundDrawable).stop();
            }

            if (useLiveTime) {
                getContext().unregisterReceiver(timeReceiver);
            }
            // The observer is registered on every attach, so it is removed on every detach.
            getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstTimeView = (TextView) findViewById(R.id.firstTimeView);
        secondTimeView = (TextView) findViewById(R.id.secondTimeView);
        // The indicator must exist before updateTimeFormat, which shows or hides its row.
        amPmIndicator = new ToggleViews(this);
        firstCalendar = Calendar.getInstance();
        secondCalendar = Calendar.getInstance();
        updateTimeFormat();
    }
}
