// A stand-in for Google Fit's activity names (com.google.android.gms:play-services-fitness), which isn't served.
package com.google.android.gms.fitness;

public class FitnessActivities {
    public static final String SLEEP = "sleep";
}
