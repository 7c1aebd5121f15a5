package com.zennetia.s22.util.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, in creation order. SuperActivity adds itself when it is
 * created and removes itself when it is destroyed.
 */
public class ActivityCollectorUtil {

    private static final List<Activity> activities = new ArrayList<>();

    /**
     * An activity already held is not added twice.
     */
    public static void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
