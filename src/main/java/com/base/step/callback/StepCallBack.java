package com.base.step.callback;

/**
 * Told the day's step count each time a sensor counts a step.
 */
public interface StepCallBack {

    void Step(int stepNum);
}
