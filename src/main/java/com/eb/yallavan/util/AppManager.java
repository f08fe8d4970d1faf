package com.eb.yallavan.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the app's live activities: BaseActivity pushes itself in onCreate and leaves in onDestroy.
 */
public class AppManager {
    /**
     * Created when the class loads, so getAppManager() never returns null.
     */
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Pushing the same activity twice keeps two entries. removeActivity then takes out only
        // the first one.
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** The activity pushed last, or null when there is none. */
    public Activity currentActivity() {
        // lastElement() throws on an empty stack, so the empty check has to come first.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
