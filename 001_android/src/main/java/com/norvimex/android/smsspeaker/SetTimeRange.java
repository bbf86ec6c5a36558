/*
 * Edits one stored time range: its on flag, begin and end hour and minute, and a repeat-days mask.
 * onCreate opens a WorkTimeDao that stays open until onDestroy. For an existing id, it queries the
 * row through a consumer given this activity and finishes if no row was found. For a new range, it
 * shows only an on or off type summary. Clicking a time preference opens a picker seeded from the
 * current fields. Clicking the checkbox writes all six columns back by id, and the delete menu
 * item removes the row and closes the screen.
 */
package com.norvimex.android.smsspeaker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;

public class SetTimeRange extends PreferenceActivity {
    CheckBoxPreference enablePref;
    private RepeatPreference repeatPref;
    private Preference beginTimePref;
    boolean found;
    private Preference endTimePref;
    int onOrOff;
    private int rangeId;
    int beginHour;
    int beginMinute;
    int endHour;
    int endMinute;
    RepeatDays repeatDays = new RepeatDays();
    private WorkTimeDao dbHelper;
    Preference timeRangeTypePref;
    private MenuItem deleteItem;
    /**
     * The load consumer and the two time listeners are built during field initialisation with this
     * activity, so they exist before onCreate runs.
     */
    private WorkTimeRowConsumer loadListener = new TimeRangeCallback(this);
    private TimePickerDialog.OnTimeSetListener beginTimeListener = new StartTimeSetListener(this);
    private TimePickerDialog.OnTimeSetListener endTimeListener = new EndTimeSetListener(this);

    /**
     * The summary helpers read the current fields, so they must be called after those fields
     * change.
     */
    final void updateRepeatSummary() {
        this.repeatPref.setSummary(this.repeatDays.describe(this, true));
    }

    final void updateEndTimeSummary() {
        this.endTimePref.setSummary(TimeFormat.formatTime(this, this.endHour, this.endMinute));
    }

    final void updateBeginTimeSummary() {
        this.beginTimePref.setSummary(TimeFormat.formatTime(this, this.beginHour, this.beginMinute));
    }

    /**
     * All six columns are written on each save, not only the one that changed, so the keys must
     * match the table's column names.
     */
    final void saveTimeRange() {
        ContentValues updateValues = new ContentValues(6);
        updateValues.put("enabled", this.enablePref.isChecked());
        updateValues.put("beginhour", this.beginHour);
        updateValues.put("beginminutes", this.beginMinute);
        updateValues.put("endhour", this.endHour);
        updateValues.put("endminutes", this.endMinute);
        updateValues.put("daysofweek", this.repeatDays.getMask());
        this.dbHelper.updateById(this.rangeId, updateValues);
    }

    /**
     * The null check keeps a second call from opening another DAO.
     */
    private void openDatabase() {
        if (this.dbHelper == null) {
            this.dbHelper = new WorkTimeDao(this);
            this.dbHelper.open();
        }
    }

    private void closeDatabase() {
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.worktime_prefs);
        setContentView(R.layout.settime);
        this.timeRangeTypePref = findPreference("timeRangeType");
        this.enablePref = (CheckBoxPreference) findPreference("on");
        this.beginTimePref = findPreference("beginTime");
        this.endTimePref = findPreference("endTime");
        this.repeatPref = (RepeatPreference) findPreference("setRepeat");
        Intent startingIntent = getIntent();
        // An id of -1 means a new time range is being created
        this.rangeId = startingIntent.getIntExtra("_id", -1);
        // Opened on both paths: saving and deleting use it too.
        openDatabase();
        if (this.rangeId != -1) {
            // This is reset before the query so that only a row delivered during queryById can
            // leave it true. The check right after the call relies on the consumer running before
            // queryById returns.
            this.found = false;
            this.dbHelper.queryById(this.loadListener, this.rangeId);
            if (!this.found) {
                finish();
            }
        } else {
            // If the extra is absent, this defaults to 1. Only 1 gives the "on" summary, and any
            // other value gives "off".
            this.onOrOff = startingIntent.getIntExtra("onoroff", 1);
            if (this.onOrOff == 1) {
                this.timeRangeTypePref.setSummary(getResources().getString(R.string.time_range_on));
            } else {
                this.timeRangeTypePref.setSummary(getResources().getString(R.string.time_range_off));
            }
        }
        // This is registered on both the new and existing paths, so repeat changes are handled
        // either way.
        this.repeatPref.setRepeatChangeCallback(new PlanHolderImpl(this));
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item is added with Menu.NONE ids, so the stored reference is how
        // onOptionsItemSelected recognises it.
        this.deleteItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.delete_time);
        this.deleteItem.setIcon(android.R.drawable.ic_menu_delete);
        return true;
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Items other than delete return false, leaving them unhandled.
        if (item == this.deleteItem) {
            this.dbHelper.deleteById(this.rangeId);
            finish();
            handled = true;
        }
        return handled;
    }

    @Override // android.app.Activity
    protected Dialog onCreateDialog(int id) {
        // Ids 0 and 1 match the showDialog calls in onPreferenceTreeClick. Any other id yields no
        // dialog.
        switch (id) {
            case 0:
                // The 24-hour or 12-hour picker follows the device's time format setting.
                Dialog dialog = new TimePickerDialog(this, this.beginTimeListener, this.beginHour, this.beginMinute, DateFormat.is24HourFormat(this));
                dialog.setTitle(getResources().getString(R.string.time));
                return dialog;
            case 1:
                Dialog dialog2 = new TimePickerDialog(this, this.endTimeListener, this.endHour, this.endMinute, DateFormat.is24HourFormat(this));
                dialog2.setTitle(getResources().getString(R.string.time));
                return dialog2;
            default:
                return null;
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        closeDatabase();
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        AppSettings.getDelayTime(this);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * A CheckBoxPreference toggles itself before this method is called, so saveTimeRange stores
     * the new checked state. The time preferences only open their pickers here.
     */
    @Override // android.preference.PreferenceActivity
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == this.beginTimePref) {
            showDialog(0);
        } else if (preference == this.endTimePref) {
            showDialog(1);
        } else if (preference == this.enablePref) {
            saveTimeRange();
        }
        // The superclass is called for every click, including the three handled above.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
