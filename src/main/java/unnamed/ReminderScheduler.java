/*
 * Computes the next time a pill reminder should fire and, along the way, rewrites the shared pill
 * reminder held in AppState. nextReminderTime parses the stored HH:mm times onto today's date and
 * puts them in ascending night, morning, afternoon, evening order. It writes them back, rolls the
 * dashboard and yesterday records over when the date has changed, and highlights the current part
 * of day. It then builds and scans a list of candidate reminder times. The static helpers compare,
 * clamp, format and parse Calendar values for that method.
 */
package unnamed;

import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillReminder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ReminderScheduler {

    // Static ------------------------------------
    public static ReminderScheduler instance = new ReminderScheduler();

    /**
     * Adjust reminder ranges for part of day, depends on date, and return the next reminder time.
     */
    public Calendar nextReminderTime() {

        // base is changed in place below, so asking for the next time also updates its stored
        // times, day records and highlights.
        PillReminder base = AppState.instance.pillReminder;

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.US);

        // Each boundary is today's date at the given hour and minute, with seconds and
        // milliseconds zeroed by parseTimeOfDay.
        Calendar startNight = parseTimeOfDay(timeFormatter, "00:00");
        Calendar startMorning = parseTimeOfDay(timeFormatter, "04:00");
        Calendar startAfternoon = parseTimeOfDay(timeFormatter, "12:00");
        Calendar startEvening = parseTimeOfDay(timeFormatter, "18:00");

        Calendar endNight = parseTimeOfDay(timeFormatter, "03:59");
        Calendar endMorning = parseTimeOfDay(timeFormatter, "11:59");
        Calendar endAfternoon = parseTimeOfDay(timeFormatter, "17:59");
        Calendar endEvening = parseTimeOfDay(timeFormatter, "23:59");

        // Load today, yesterday and tomorrow
        Calendar today = Calendar.getInstance();
        // Only yesterday's formatted date and tomorrow's day of week are read later.
        Calendar yesterday = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();

        yesterday.add(Calendar.DATE, -1);
        tomorrow.add(Calendar.DATE, 1);

        // Setup night
        Calendar night = parseTimeOfDay(timeFormatter, base.getReminders().getNight());

        // Setup morning
        Calendar dbMorningWeekday = parseTimeOfDay(timeFormatter, base.getReminders().getMorningWeekday());
        Calendar dbMorningWeekend = parseTimeOfDay(timeFormatter, base.getReminders().getMorningWeekend());

        // Setup afternoon
        Calendar dbAfternoon = parseTimeOfDay(timeFormatter, base.getReminders().getAfternoon());

        // Setup evening
        Calendar dbEvening = parseTimeOfDay(timeFormatter, base.getReminders().getEvening());

        // Check real times
        Calendar morningWeekday = clamp(night, dbMorningWeekday, endEvening);
        // Mornings are held between night and 23:59; with night 22:00 and a stored morning of
        // 07:00, clamp returns the night instance itself, so the morning becomes 22:00.
        Calendar morningWeekend = clamp(night, dbMorningWeekend, endEvening);
        Calendar morningLatest;
        // Picks the later morning; equal times choose the weekend one. Afternoon is then bounded
        // by it, so it never precedes either morning.
        if (isNotAfter(morningWeekday, morningWeekend)) {
            morningLatest = morningWeekend;
        } else {
            morningLatest = morningWeekday;
        }
        Calendar afternoon = clamp(morningLatest, dbAfternoon, endEvening);
        Calendar evening = clamp(afternoon, dbEvening, endEvening);

        // Update reminder
        base.getReminders().setNight(formatTime(timeFormatter, night));
        base.getReminders().setMorningWeekday(formatTime(timeFormatter, morningWeekday));
        base.getReminders().setMorningWeekend(formatTime(timeFormatter, morningWeekend));
        base.getReminders().setAfternoon(formatTime(timeFormatter, afternoon));
        base.getReminders().setEvening(formatTime(timeFormatter, evening));

        boolean todayWeekend = today.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        boolean tomorrowWeekend = tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;

        Calendar morningToday = morningWeekday;

        if (todayWeekend) {
            morningToday = morningWeekend;
        }

        // From here morningWeekday holds tomorrow's morning time; it is read again only when
        // tomorrow's first reminder is added.
        if (tomorrowWeekend) {
            morningWeekday = morningWeekend;
        }

        String todayString = dateFormatter.format(today.getTime());
        String yesterdayString = dateFormatter.format(yesterday.getTime());

        // A dashboard dated today needs only the highlight cleared on yesterday. A dashboard dated
        // yesterday is copied into yesterday before being cleared for today.
        if (base.getDashboard().getDate().equals(todayString)) {
            base.getYesterday().forgetHighlight();
        } else if (base.getDashboard().getDate().equals(yesterdayString)) {
            base.getYesterday().setDate(yesterdayString);
            base.getYesterday().getParts().clear();
            base.getYesterday().getParts().putAll(base.getDashboard().getParts());
            base.getYesterday().forgetHighlight();

            base.getDashboard().setDate(todayString);
            base.getDashboard().getParts().clear();

            // One progressiveNextDay call per rollover from yesterday.
            base.progressiveNextDay();
        } else {
            base.getYesterday().setDate(yesterdayString);
            base.getYesterday().getParts().clear();

            base.getDashboard().setDate(todayString);
            base.getDashboard().getParts().clear();

            // A dashboard dated neither today nor yesterday leaves both records empty and gets two
            // progressiveNextDay calls.
            base.progressiveNextDay();
            base.progressiveNextDay();
        }

        // Get current reminder
        PartOfDay currentReminder = PartOfDay.NIGHT;

        if (isWithin(startNight, today, endNight)) {
            currentReminder = PartOfDay.NIGHT;
        } else if (isWithin(startMorning, today, endMorning)) {
            currentReminder = PartOfDay.MORNING;
        } else if (isWithin(startAfternoon, today, endAfternoon)) {
            currentReminder = PartOfDay.AFTERNOON;
        } else if (isWithin(startEvening, today, endEvening)) {
            currentReminder = PartOfDay.EVENING;
        }

        // Calculate next part of day
        currentReminder = PartOfDay.NIGHT;

        // Selects the latest part whose time has already passed. At 13:00 with afternoon 12:30 and
        // evening 19:00 this yields AFTERNOON; before the night time nothing matches and NIGHT
        // remains.
        if (isNotAfter(evening, today)) {
            currentReminder = PartOfDay.EVENING;
        } else if (isNotAfter(afternoon, today)) {
            currentReminder = PartOfDay.AFTERNOON;
        } else if (isNotAfter(morningToday, today)) {
            currentReminder = PartOfDay.MORNING;
        } else if (isNotAfter(night, today)) {
            currentReminder = PartOfDay.NIGHT;
        }

        // Exactly one dashboard part ends up highlighted.
        for (PartOfDay part : PartOfDay.values()) {
            base.getDashboard().getPart(part).setHighlighted(part == currentReminder);
        }

        // Calculate on which part of day reminders should fire
        int reminderCount = base.getReminders().getRepeatCount();
        int reminderTimeout = base.getReminders().getRepeatAfter();

        ArrayList<Calendar> reminders = new ArrayList<>();

        // Parts are visited in enum declaration order. A taken part discards every reminder
        // collected so far, so only parts after the last taken one contribute.
        for(PartOfDay part : PartOfDay.values()) {
            if (base.getDashboard().getPart(part).isTaken()) {
                reminders = new ArrayList<>();
                continue;
            }
            if (base.getEffectiveCount(part) > 0) {
                Calendar timeOfDay = night;
                if (part == PartOfDay.MORNING) {
                    timeOfDay = morningToday;
                } else if (part == PartOfDay.AFTERNOON) {
                    timeOfDay = afternoon;
                } else if (part == PartOfDay.EVENING) {
                    timeOfDay = evening;
                }

                // Repeats are spaced repeatAfter minutes apart. Count 3, spacing 15 and an
                // afternoon of 12:30 give 12:30, 12:45 and 13:00. A count of zero adds nothing.
                for (int ii = 0; ii < reminderCount; ii++) {
                    Calendar reminder = (Calendar)timeOfDay.clone();
                    reminder.add(Calendar.MINUTE, ii * reminderTimeout);
                    reminders.add(reminder);
                }
            }
        }

        // Sorts the candidates chronologically with Calendar's natural ordering.
        Collections.sort(reminders, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Calendar time1 = (Calendar) o1;
                Calendar time2 = (Calendar) o2;
                return time1.compareTo(time2);
            }
        });

        // Add the first running reminder tomorrow
        for(PartOfDay part : PartOfDay.values()) {
            // Only the first part in enum order with a positive effective count gets a reminder
            // tomorrow. That reminder is appended after the sort, so the scan below reaches it
            // last.
            if (base.getEffectiveCount(part) <= 0) {
                continue;
            }
            Calendar timeOfDay = night;
            if (part == PartOfDay.MORNING) {
                timeOfDay = morningWeekday;
            } else if (part == PartOfDay.AFTERNOON) {
                timeOfDay = afternoon;
            } else if (part == PartOfDay.EVENING) {
                timeOfDay = evening;
            }
            Calendar reminder = (Calendar)timeOfDay.clone();
            reminder.add(Calendar.DATE, 1);
            reminders.add(reminder);
            break;
        }

        Calendar next = null;

        for(Calendar reminder : reminders) {
            // Now carries seconds while reminders have zero seconds, so at 08:00:30 an 08:00
            // reminder is skipped. If no candidate is at or after now, null is returned.
            if (today.compareTo(reminder) <= 0) {
                next = reminder;
                break;
            }
        }

        return next;
    }

    // Support method ----------------------------
    /**
     * Check if lessOrEqual is before equalOrMore
     */
    public static boolean isNotAfter(Calendar lessOrEqual, Calendar equalOrMore) {
        // Equal times count as not after.
        return lessOrEqual.compareTo(equalOrMore) <= 0;
    }

    /**
     * Check if time range is in the interval
     */
    public static boolean isWithin(Calendar from, Calendar time, Calendar to) {
        // Both ends are inclusive.
        return from.compareTo(time) <= 0 && time.compareTo(to) <= 0;
    }

    /**
     * Clamp value to the range
     */
    public static Calendar clamp(Calendar min, Calendar value, Calendar max) {
        // The argument instance itself is returned rather than a copy, which is why callers clone
        // before adding time. The lower bound is checked first, so when min is after max, a value
        // at or below min still yields min.
        if (value.compareTo(min) <= 0) {
            return min;
        }

        if (max.compareTo(value) <= 0) {
            return max;
        }

        return value;
    }

    /**
     * Format time instance into a string
     */
    public static String formatTime(SimpleDateFormat formatter, Calendar time) {
        return formatter.format(time.getTime());
    }

    /**
     * Parse time from a string into an instance
     */
    public static Calendar parseTimeOfDay(SimpleDateFormat formatter, String timeString) {
        try {
            Calendar parsed = Calendar.getInstance();
            // Only hour and minute from the parsed string are kept and applied to today's date.
            parsed.setTime(formatter.parse(timeString));

            Calendar time = Calendar.getInstance();
            time.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            time.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            return time;
        } catch (Exception e) {
            // Any parse failure yields the current moment, with its seconds and milliseconds left
            // as they are.
            return Calendar.getInstance();
        }
    }
}
