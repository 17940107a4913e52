/*
 * Stand-in for Crashlytics, the crash-reporting kit, which no registry here serves. It reports
 * nothing; it only lets MainActivity's Fabric.with(this, new Crashlytics()) compile and run.
 */
package com.crashlytics.android;

public class Crashlytics {
}
