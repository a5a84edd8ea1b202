/*
 * Stand-in for the DatePicker library's picking modes, which no registry here serves: the one the app
 * uses, a single date per pick.
 */
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    SINGLE
}
