package com.quaronia.finevideo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.ApiBackend
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app under Robolectric as its host: the backend stand-in first (the API host set to it), then the manifest's
 * launcher, then each activity it starts.
 */
object AppHost {
    /** The backend stand-in the app talks to, started by [start]. */
    var backend: ApiBackend? = null

    /** Launches the launcher activity and follows the activities started, up to [screens]; returns them in order. */
    fun start(screens: Int = 6, print: Boolean = true, backend: ApiBackend = ApiBackend()): List<Activity> {
        startBackend(backend)
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val shown = mutableListOf<Activity>()
        while (intent != null && shown.size < screens) {
            val activity = launch(intent)
            shown += activity
            if (print) println(describe(activity))
            intent = shadowOf(app).nextStartedActivity
        }
        return shown
    }

    /** Starts [backend] in place of the one before and points the app's API host at it. */
    fun startBackend(backend: ApiBackend) {
        this.backend?.stop()
        this.backend = backend
        System.setProperty("finevideo.api.baseUrl", backend.start())
    }

    /** Creates, starts and resumes the activity the intent names, then lets the main looper run [seconds]. */
    fun launch(intent: Intent, seconds: Long = 12): Activity {
        val app = RuntimeEnvironment.getApplication()
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        val activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup().get()
        idle(seconds)
        return activity
    }

    /** Runs the main looper through [seconds] of app time, giving the app's network threads real time to answer. */
    fun idle(seconds: Long) {
        repeat(seconds.toInt() * 4) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
    }

    /** Runs the main looper, as [idle] does, until [done] holds or [seconds] of real time pass; returns [done]. */
    fun idleUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) idle(1)
        return done()
    }

    /** The screen in front: the activity's class, then each shown view with an id or a text. */
    fun describe(activity: Activity): String = buildString {
        append("== ").append(activity.javaClass.name).append(if (activity.isFinishing) " (finishing)" else "").append('\n')
        fun walk(view: View, depth: Int) {
            if (!view.isShown) return
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
            if (id != null || text != null) {
                append("  ".repeat(depth)).append(view.javaClass.simpleName)
                if (id != null) append(" #").append(id)
                if (text != null) append(" \"").append(text.replace('\n', ' ')).append('"')
                append('\n')
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
        }
        walk(activity.window.decorView, 1)
    }
}
