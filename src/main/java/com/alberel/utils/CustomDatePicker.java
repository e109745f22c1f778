/*
 * A bottom dialog with day, hour and minute NumberPickers limited to a start–end range. The
 * constructor parses the bounds, builds one midnight Calendar per day in days and inflates the
 * dialog; if parsing fails or start is not before end, canAccess stays false and show and
 * setIsLoop do nothing. show places the pickers on the requested time, and the day and hour change
 * listeners narrow the hour and minute ranges so only the first day begins at the start time and
 * only the last day stops at the end time.
 */
package com.alberel.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.alberel.cargo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date-and-time picker dialog between a start and an end time, both "yyyy-MM-dd HH:mm". The
 * confirm button hands the chosen time, in the same format, to the ResultHandler.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final ResultHandler handler;
    /**
     * One formatter parses the bounds and show's time and formats the confirmed result, so all use
     * the same pattern.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
    private Calendar startTime;
    private Calendar endTime;
    /**
     * 起止之间的每一天（零点）
     */
    private final List<Calendar> days = new ArrayList<Calendar>();
    /**
     * 起止时间有效时才能弹出
     */
    private boolean canAccess;
    /**
     * Reapplied by setRange on every range change, so it outlasts range updates.
     */
    private boolean loop = true;
    private boolean showTime = false;

    private Dialog dialog;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        try {
            startTime = toCalendar(sdf.parse(startDate));
            endTime = toCalendar(sdf.parse(endDate));
            // Equal bounds also disable the picker, since before is strict.
            canAccess = startTime.before(endTime);
        } catch (ParseException e) {
            canAccess = false;
        }
        // Without valid bounds no dialog or pickers exist, so each public method touching them
        // checks canAccess first.
        if (canAccess) {
            initDays();
            initDialog(context);
        }
    }

    private static Calendar toCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Seconds and milliseconds are zeroed so times compare at minute precision and a day's
        // midnight matches the entries in days exactly.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Calendar dayOf(Calendar c) {
        // Cloned so the caller's Calendar keeps its hour and minute.
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        return d;
    }

    private void initDays() {
        Calendar day = dayOf(startTime);
        Calendar last = dayOf(endTime);
        // Includes the end day: a start on day D at 22:30 and an end on D+2 at 08:15 give three
        // entries, D, D+1 and D+2.
        while (!day.after(last)) {
            days.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_date_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dayPicker = (NumberPicker) dialog.findViewById(R.id.date_picker_day);
        hourPicker = (NumberPicker) dialog.findViewById(R.id.date_picker_hour);
        minutePicker = (NumberPicker) dialog.findViewById(R.id.date_picker_minute);

        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String[] dayTexts = new String[days.size()];
        for (int i = 0; i < days.size(); i++) {
            dayTexts[i] = dayFormat.format(days.get(i).getTime());
        }
        // Picker values are indexes into days; the displayed strings only label them.
        dayPicker.setMinValue(0);
        // days has at least one entry here because start precedes end.
        dayPicker.setMaxValue(dayTexts.length - 1);
        dayPicker.setDisplayedValues(dayTexts);

        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        hourPicker.setFormatter(twoDigits);
        minutePicker.setFormatter(twoDigits);

        // A day change can move the first- or last-day limits, so hours are narrowed first and
        // minutes after, since the minute range reads the hour just set.
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateHourRange();
                updateMinuteRange();
            }
        });
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMinuteRange();
            }
        });

        dialog.findViewById(R.id.date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.date_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pickers even when hour and minute are hidden, so the time placed by
                // show stays in the result.
                handler.handle(sdf.format(getSelectedTime().getTime()));
                dialog.dismiss();
            }
        });
        // At construction showTime is still false, so hours and minutes start hidden.
        applyShowTime();
    }

    private boolean onFirstDay() {
        return dayPicker.getValue() == 0;
    }

    private boolean onLastDay() {
        return dayPicker.getValue() == days.size() - 1;
    }

    private void updateHourRange() {
        // With a start at 09:45, the first day offers hours 9–23 and later days 0–23; on the last
        // day the top is the end hour, and with a single day both limits apply.
        int min = onFirstDay() ? startTime.get(Calendar.HOUR_OF_DAY) : 0;
        int max = onLastDay() ? endTime.get(Calendar.HOUR_OF_DAY) : 23;
        setRange(hourPicker, min, max);
    }

    private void updateMinuteRange() {
        int hour = hourPicker.getValue();
        // With a start at 09:45, the first day at hour 9 allows minutes 45–59, while hour 10
        // allows 0–59.
        int min = onFirstDay() && hour == startTime.get(Calendar.HOUR_OF_DAY) ? startTime.get(Calendar.MINUTE) : 0;
        int max = onLastDay() && hour == endTime.get(Calendar.HOUR_OF_DAY) ? endTime.get(Calendar.MINUTE) : 59;
        setRange(minutePicker, min, max);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        int value = picker.getValue();
        // 先放宽再收紧，避免min大于当前max
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // The old value is clamped into the new range, e.g. 10 with range 14–23 becomes 14.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Range changes can alter the wheel's wrapping, so the chosen loop setting is set again.
        picker.setWrapSelectorWheel(loop);
    }

    private Calendar getSelectedTime() {
        // Cloned so the stored day stays at midnight.
        Calendar c = (Calendar) days.get(dayPicker.getValue()).clone();
        c.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        c.set(Calendar.MINUTE, minutePicker.getValue());
        return c;
    }

    /**
     * 是否显示时、分选择（不显示时保留当前时、分）
     */
    public void showSpecificTime(boolean show) {
        showTime = show;
        if (canAccess) {
            // May be called before or after show; with invalid bounds only the flag is stored.
            applyShowTime();
        }
    }

    private void applyShowTime() {
        int visibility = showTime ? View.VISIBLE : View.GONE;
        hourPicker.setVisibility(visibility);
        minutePicker.setVisibility(visibility);
        dialog.findViewById(R.id.date_picker_hour_unit).setVisibility(visibility);
        dialog.findViewById(R.id.date_picker_minute_unit).setVisibility(visibility);
    }

    /**
     * 是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
        if (canAccess) {
            // Also stored in loop so later range updates keep it.
            dayPicker.setWrapSelectorWheel(isLoop);
            hourPicker.setWrapSelectorWheel(isLoop);
            minutePicker.setWrapSelectorWheel(isLoop);
        }
    }

    /**
     * 以time为当前值弹出；time无效或超出范围时取最近的边界
     */
    public void show(String time) {
        if (!canAccess) {
            return;
        }
        Calendar current;
        try {
            // An unparsable time falls back to the start, and one outside the range is clamped to
            // the nearest bound, e.g. a time before the start opens at the start.
            current = toCalendar(sdf.parse(time));
        } catch (ParseException e) {
            current = (Calendar) startTime.clone();
        }
        if (current.before(startTime)) {
            current = (Calendar) startTime.clone();
        } else if (current.after(endTime)) {
            current = (Calendar) endTime.clone();
        }
        Calendar currentDay = dayOf(current);
        int dayIndex = 0;
        for (int i = 0; i < days.size(); i++) {
            // Both sides are midnight with zero seconds, so equal millis means the same day; the
            // clamping above keeps current within days, so a match is found.
            if (days.get(i).getTimeInMillis() == currentDay.getTimeInMillis()) {
                dayIndex = i;
                break;
            }
        }
        dayPicker.setValue(dayIndex);
        // Widening to the full range first lets setValue take the requested hour before
        // updateHourRange clamps it to the day's limits; otherwise a narrower range from an
        // earlier session would clamp it too early.
        setRange(hourPicker, 0, 23);
        hourPicker.setValue(current.get(Calendar.HOUR_OF_DAY));
        updateHourRange();
        // Minutes follow the hour so updateMinuteRange sees the final hour.
        setRange(minutePicker, 0, 59);
        minutePicker.setValue(current.get(Calendar.MINUTE));
        updateMinuteRange();
        // The day picker never passes through setRange, so its wrapping is set here after its
        // range was fixed in initDialog.
        dayPicker.setWrapSelectorWheel(loop);
        dialog.show();
    }
}
