package com.calmelia.iotsdk.app.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's activity tracker: every AbsBaseActivity alive, so all can be finished at once. */
public class MyActivityManager {
    private static final MyActivityManager INSTANCE = new MyActivityManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        mActivities.add(activity);
    }

    public void remove(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishTaskAll() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
