/*
 * Process-wide registry of open activities, reached through ActivityManager.instance. addActivity
 * pushes each activity onto a Stack and records it in a map keyed by class name. The finish
 * methods call finish() and mostly remove entries, and AppExit finishes everything, then kills the
 * process. The map holds one activity per class name, so a second instance of a class replaces the
 * first there while both stay on the stack.
 */
package ui.ebenny.com.base.manager

import android.app.Activity
import android.content.Context

import java.util.HashMap
import java.util.Stack

import ui.ebenny.com.util.LogUtils

/**
 * 管理Activity, 提供一系列关于Activity的常用方法
 */
class ActivityManager private constructor() {
    // 获取当前Activity（堆栈中最后一个压入的）
    fun currentActivity(): Activity = holder.activityStack!!.lastElement()

    /**
     * Throws on an empty stack, because lastElement fails when there is no element.
     */
    fun finishActivity() {
        val activity = holder.activityStack!!.lastElement()
        finishActivity(activity)
    }

    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            val name = activity.javaClass.name
            LogUtils.s("移除activity--->", name)
            holder.activityStack!!.remove(activity)
            // remove(name, activity) drops the map entry only if it still maps to this activity,
            // so finishing an older instance of a class leaves the newer one registered.
            holder.destroyActivitys.remove(name, activity)
            activity.finish()
        }
    }


    fun finishActivity(cls: Class<*>) {
        // Iterates over a copy because finishActivity removes entries from the stack during the
        // loop.
        for (activity in holder.activityStack!!.toList()) {
            if (activity.javaClass == cls) {
                finishActivity(activity)
            }
        }
    }

    fun finishAllActivity() {
        val len = holder.activityStack!!.size
        // Finishes each entry without removing it, then clears the whole stack and name map at once.
        for (i in 0 until len) {
            if (holder.activityStack!!.get(i) != null) {
                holder.activityStack!!.get(i).finish()
            }
        }
        holder.activityStack!!.clear()
        holder.destroyActivitys.clear()
    }

    fun finishNoSelfActivity(selfActivity: Activity) {
        val len = holder.activityStack!!.size
        // Unlike finishAllActivity, this leaves every entry on the stack and in the map, including
        // the finished ones.
        for (i in 0 until len) {
            if (holder.activityStack!!.get(i) != selfActivity) {
                holder.activityStack!!.get(i).finish()
            }
        }
    }

    fun AppExit(context: Context) {
        try {
            finishAllActivity()
            val activityMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            // Any failure here is ignored; the finally block ends the process either way.
            activityMgr.restartPackage(context.packageName)
        } catch (e: Exception) {
        } finally {
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }
    }

    fun addActivity(activity: Activity) {
        val name = activity.javaClass.name
        LogUtils.s("新activity--->", name)
        if (holder.activityStack == null) {
            holder.activityStack = Stack()
        }
        holder.destroyActivitys[activity.javaClass.name] = activity
        holder.activityStack!!.add(activity)// 把传递过来的activity添加到堆栈
    }

    /**
     * activity 退出
     * @param activityName 需要退出的Activity名称
     */
    fun destoryActivity(activityName: String) {
        val keySet = holder.destroyActivitys.keys
        for (key in keySet) {
            // Map keys are unique, so at most one activity matches; it is finished but stays
            // registered.
            if (key == activityName) {
                val activity = holder.destroyActivitys[key]
                activity?.finish()
            }
        }
    }

    private object Holder {
        var instance: ActivityManager? = ActivityManager()
        var activityStack: Stack<Activity>? = Stack()
        var destroyActivitys: MutableMap<String, Activity> = HashMap()
    }

    companion object {

        private val holder = Holder

        // 获取ActivityManager对象
        val instance: ActivityManager?
            get() = holder.instance
    }
}
