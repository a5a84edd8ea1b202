/*
 * Stand-in for the DatePicker library's theme holder, which no registry here serves: the theme every
 * picker made afterwards draws with.
 */
package cn.aigestudio.datepicker.bizs.themes;

public class DPTManager {
    private static DPTManager instance;
    private DPCNTheme theme = new DPCNTheme();

    public static DPTManager getInstance() {
        if (instance == null) {
            instance = new DPTManager();
        }
        return instance;
    }

    public void initCalendar(DPCNTheme theme) {
        this.theme = theme;
    }

    public DPCNTheme theme() {
        return theme;
    }
}
