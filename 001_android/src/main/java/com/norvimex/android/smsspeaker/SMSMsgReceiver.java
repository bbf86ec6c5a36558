/*
 * Decides for each broadcast SMS whether to speak it, and if so hands the parsed messages to one
 * of four speak services. The filters run in order: the action check, the ringer and media-volume
 * gates, then the open-status mode. Modes 1 and 2 load schedules from WorkTimeDao through the
 * onRow callback into scheduleList and compare the current minute of the day with each schedule.
 * The DAO is opened for the query and closed right after it.
 */
package com.norvimex.android.smsspeaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Created and registered by SmsListenService. Each incoming SMS passes the ringer and volume
 * checks and the schedule mode, then its parsed messages go to a speak service.
 */
public class SMSMsgReceiver extends BroadcastReceiver implements WorkTimeRowConsumer {
	final SmsListenService service;
	public SMSMsgReceiver(SmsListenService service) {
		super();
		this.service = service;
	}
	/**
	 * Opened by initHelper and closed by releaseHelper around each schedule query.
	 */
	private WorkTimeDao speechHelper;
	/**
	 * Reset before every schedule query and filled by onRow as rows arrive.
	 */
	private List scheduleList;

	private void releaseHelper() {
		if (null != speechHelper) {
			speechHelper.close();
		}
	}

	private void initHelper(Context context) {
		if (null == speechHelper) {
			speechHelper = new WorkTimeDao(context);
			speechHelper.open();
		}
	}

	private void speakMessage(Context context, Intent intent) {
		// 检查TTS程序是不是安装了
		if (!AppSettings.isSystemTts(service)) {
			PackageManager pm = context.getPackageManager();
			try {
				pm.getApplicationInfo("com.norvimex.android.tts", 0);
			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(context, R.string.tts_service_disfind, Toast.LENGTH_LONG).show();
				return;
			}
		}

		Bundle bundle = intent.getExtras();
		// The "pdus" extra of an SMS broadcast holds the raw PDUs of one or more message parts.
		Object messages[] = (Object[]) bundle.get("pdus");

		// API level 3 and below parse the PDUs with DisplayNumberPduParser. Later levels use
		// PduMessageParser.
		ArrayList rcvMsgList = (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.CUPCAKE ? new DisplayNumberPduParser()
				: new PduMessageParser()).toArrayList(messages);

		Intent spchIntent = new Intent();
		// The ArrayList goes in as a Serializable extra, so its elements must be serializable as
		// well.
		spchIntent.putExtra("rcvMsgList", rcvMsgList);
		// "MSG" 0 tells the speak service to queue and speak the list.
		spchIntent.putExtra("MSG", 0);
		// Four targets: system TTS or the TTS app, each split at API level 4.
		if (AppSettings.isSystemTts(service)) {
			if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.DONUT) {
				spchIntent.setClass(context, SpeakServiceSys4.class);
			} else {
				spchIntent.setClass(context, SpeakServiceSys.class);
			}
		} else {
			if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.DONUT) {
				spchIntent.setClass(context, SpeakService4.class);
			} else {
			spchIntent.setClass(context, SpeakService5.class);
			}
		}
		// Starts or re-delivers to the chosen service; each SMS becomes one start request.
		context.startService(spchIntent);
	}

	@Override
	public void onRow(int id, int onOrOff, boolean enabled, int beginHour, int beginMinute, int endHour, int endMinute, RepeatDays days) {
		// Only the times and days are kept; id, onOrOff and enabled are not stored, because the
		// query has already selected the rows by on or off.
		ScheduleEntry e = new ScheduleEntry(this, beginHour, beginMinute, endHour, endMinute, days);
		scheduleList.add(e);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A null intent or action ends silently.
		if (intent == null) {
			return;
		}
		if (intent.getAction() == null) {
			return;
		}
		// The action is compared ignoring case. Any other action is ignored.
		if (0 != "android.provider.Telephony.SMS_RECEIVED".compareToIgnoreCase(intent.getAction())) {
			return;
		}
		// The AudioManager is fetched once and kept on the service for later broadcasts.
		if (service.audioManager == null) {
			service.audioManager = (AudioManager) (service.getSystemService(Context.AUDIO_SERVICE));
		}
		// Unless the matching setting allows it, a silent or vibrate ringer, or zero music volume,
		// drops the message unspoken.
		if (!AppSettings.isRingSilentWorkMsg(service)) {
			if (service.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
					|| service.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				return;
			}
		}
		if (!AppSettings.isMediaSilentWorkMsg(service)) {
			if (service.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
				return;
			}
		}
		// 0 always speaks. 1 speaks only inside an enabled schedule. 2 speaks unless inside a
		// disabled schedule. Any other value speaks nothing.
		int openStatus = AppSettings.getOpenStatus(context);
		if (openStatus == 0) {
			speakMessage(context, intent);
		} else if (openStatus == 1) {
			// 允许的日程，白名单
			Calendar cal = Calendar.getInstance();
			int day = cal.get(Calendar.DAY_OF_WEEK);
			// Minutes since midnight; for example, 13:45 gives 13*60+45 = 825. Both ends of a
			// schedule are inclusive.
			int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
			// 取出所有的允许日程
			scheduleList = new ArrayList();
			// The list is read right after the query, so the rows reach onRow while queryByOnOff
			// runs.
			initHelper(context);
			speechHelper.queryByOnOff(this, true);
			releaseHelper();
			// With no allowed schedules, the loop never runs and nothing is spoken in this mode.
			Iterator it = scheduleList.iterator();
			while (it.hasNext()) {
				ScheduleEntry n = (ScheduleEntry) it.next();
				RepeatDays days = n.getRepeatDays();
				boolean guardSet = false;
				// A schedule with no days, or with every day, applies daily. Otherwise it is
				// skipped unless today's day is set.
				if (days.hasAnyDay()) {
					if (!days.isEveryDay()) {
						if (!days.isCalendarDaySet(day)) {
							guardSet = true;
						}
					}
				}
				if (guardSet) {
					continue;
				}
				// For example, 08:30 to 12:00 gives 510 to 720, so 12:00 (720) still matches and
				// 12:01 (721) does not.
				if (now >= n.getStartMinute() && now <= n.getEndMinute()) {
					speakMessage(context, intent);
					// The loop stops at the first match, so the message is spoken once even when
					// several schedules match.
					break;
				}
			}
		} else if (openStatus == 2) {
			// 不允许的日程，黑名单
			Calendar cal = Calendar.getInstance();
			int day = cal.get(Calendar.DAY_OF_WEEK);
			int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
			// 取出所有的不允许日程
			scheduleList = new ArrayList();
			initHelper(context);
			speechHelper.queryByOnOff(this, false);
			releaseHelper();
			// deny stays false when no rows come back, so an empty list of disallowed schedules
			// lets every message through.
			boolean deny = false;
			Iterator it = scheduleList.iterator();
			RepeatDays days;
			while (it.hasNext()) {
				ScheduleEntry n = (ScheduleEntry) it.next();
				days = n.getRepeatDays();
				boolean guardSet = false;
				if (days.hasAnyDay()) {
					if (!days.isEveryDay()) {
						if (!days.isCalendarDaySet(day)) {
							guardSet = true;
						}
					}
				}
				// A schedule that does not apply today cannot deny, just as in mode 1.
				if (guardSet) {
					continue;
				}
				if (now >= n.getStartMinute() && now <= n.getEndMinute()) {
					deny = true;
					break;
				}
			}
			if (!deny) {
				speakMessage(context, intent);
			}
		}
	}

}
