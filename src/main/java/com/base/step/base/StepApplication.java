package com.base.step.base;

import android.app.Application;

/**
 * Application base of the step module: the app's application class extends it, and StepService
 * runs in its process.
 */
public class StepApplication extends Application {
}
