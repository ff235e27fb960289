/*
 * Reified-type helpers that set T as the target class on an Intent and launch it from a Fragment,
 * Activity or Context. Any intent the caller passes is changed in place, and its component is
 * replaced by T.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

inline fun <reified T : Activity> Fragment.startActivityFromFragment(

    intent: Intent = Intent()
) {
    // Does nothing while the fragment is detached and its activity is null.
    activity?.apply {
        intent.setClass(this, T::class.java)
        startActivity(intent)
    }
}

inline fun <reified T : Activity> Fragment.startActivityForResultFromFragment(
    requestCode: Int,

    intent: Intent = Intent()
) {
    activity?.apply {
        intent.setClass(this, T::class.java)
        // Routed through the fragment so the result comes back to the fragment's onActivityResult.
        this@startActivityForResultFromFragment.startActivityForResult(intent, requestCode)
    }
}

inline fun <reified T : Activity> Activity.startActivityForResult(
    requestCode: Int,
    intent: Intent = Intent()
) {
        intent.setClass(this, T::class.java)
        startActivityForResult(intent, requestCode)
}

inline fun <reified T : Activity> Context.startActivity( intent: Intent = Intent()
) {
    intent.setClass(this, T::class.java)
    startActivity(intent)
}
