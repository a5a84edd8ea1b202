/*
 * Stand-in for the DatePicker library's calendar data, which no registry here serves: the dates
 * ("yyyy-M-d", no zero padding) whose day cell gets a decorated background.
 */
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DPCManager {
    private static DPCManager instance;
    private final Set<String> decorBG = new HashSet<>();

    public static DPCManager getInstance() {
        if (instance == null) {
            instance = new DPCManager();
        }
        return instance;
    }

    /** Forgets every decorated date. */
    public static void clear() {
        if (instance != null) {
            instance.decorBG.clear();
        }
    }

    public void setDecorBG(List<String> dates) {
        decorBG.addAll(dates);
    }

    public boolean isDecorBG(String date) {
        return decorBG.contains(date);
    }
}
