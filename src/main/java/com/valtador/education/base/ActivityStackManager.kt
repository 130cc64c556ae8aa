package com.valtador.education.base

import android.app.Activity
import java.util.Stack

/**
 * The open activities, added in BaseActivity.onCreate and removed in onDestroy.
 */
class ActivityStackManager private constructor() {
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    // Finishes every open activity, e.g. before login opens MainActivity.
    fun killAllActivity() {
        for (activity in ArrayList(activityStack)) {
            if (!activity.isFinishing) activity.finish()
        }
        activityStack.clear()
    }

    companion object {
        private val INSTANCE by lazy { ActivityStackManager() }
        fun getInstance() = INSTANCE
    }
}
