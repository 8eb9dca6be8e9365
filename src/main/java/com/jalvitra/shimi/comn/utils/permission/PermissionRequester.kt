package com.jalvitra.shimi.comn.utils.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Runtime permissions over the framework: a headless fragment asks the system and reports one
 * [Permission] per name. Must be used on the main thread.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    /**
     * Emits one result per permission, in the given order, then completes. Granted permissions
     * are reported at once; the others are asked for together in one system dialog.
     */
    fun requestEach(vararg permissions: String): Observable<Permission> {
        val fragment = fragment()
        val toAsk = ArrayList<String>()
        val results = permissions.map { name ->
            if (hasPermission(activity, name)) {
                Observable.just(Permission(name, true))
            } else {
                fragment.subjectOf(name) ?: PublishSubject.create<Permission>().also {
                    fragment.putSubject(name, it)
                    toAsk.add(name)
                }
            }
        }
        if (toAsk.isNotEmpty()) {
            fragment.ask(toAsk.toTypedArray())
        }
        return Observable.concat(results)
    }

    /**
     * The current state of each permission, without asking.
     */
    private fun currentState(permissions: Array<out String>): List<Permission> = permissions.map {
        Permission(
            it,
            hasPermission(activity, it),
            activity.shouldShowRequestPermissionRationaleCompat(it)
        )
    }

    private fun FragmentActivity.shouldShowRequestPermissionRationaleCompat(name: String): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(name)

    private fun fragment(): PermissionFragment {
        val manager = activity.supportFragmentManager
        (manager.findFragmentByTag(FRAGMENT_TAG) as? PermissionFragment)?.let { return it }
        val fragment = PermissionFragment()
        val transaction = manager.beginTransaction().add(fragment, FRAGMENT_TAG)
        if (manager.isStateSaved) transaction.commitNowAllowingStateLoss() else transaction.commitNow()
        return fragment
    }

    /**
     * Holds the pending requests and receives the system's answer.
     */
    class PermissionFragment : Fragment() {
        private val subjects = HashMap<String, PublishSubject<Permission>>()

        internal fun subjectOf(name: String): PublishSubject<Permission>? = subjects[name]

        internal fun putSubject(name: String, subject: PublishSubject<Permission>) {
            subjects[name] = subject
        }

        @Suppress("DEPRECATION")
        internal fun ask(permissions: Array<String>) {
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            @Suppress("DEPRECATION")
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (requestCode != REQUEST_CODE) return
            val names = if (permissions.isEmpty()) subjects.keys.toTypedArray() else permissions
            names.forEachIndexed { index, name ->
                val subject = subjects.remove(name) ?: return@forEachIndexed
                // An interrupted request comes back with no results and counts as a refusal.
                val granted = grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
                @Suppress("DEPRECATION")
                subject.onNext(Permission(name, granted, shouldShowRequestPermissionRationale(name)))
                subject.onComplete()
            }
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "PermissionRequester"
        private const val REQUEST_CODE = 42

        fun hasPermission(context: Context, permission: String): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * Whether the app may draw over other apps (floating call window, top notices).
         */
        fun canDrawOverlays(context: Context): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

        /**
         * Asks for all [permissions] and calls back once with their combined result: granted only
         * if every one is granted. [autoRequest] marks a request the user did not start: then a
         * permission the user already refused (a rationale would be shown) is not asked for again,
         * and the current state is reported at once.
         */
        fun request(
            activity: FragmentActivity,
            permissions: Array<String>,
            autoRequest: Boolean = false,
            callback: (Permission) -> Unit
        ) {
            val requester = PermissionRequester(activity)
            if (autoRequest) {
                val current = requester.currentState(permissions)
                if (current.any { !it.granted && it.shouldShowRationale }) {
                    callback(Permission(current))
                    return
                }
            }
            requester.requestEach(*permissions)
                .toList()
                .subscribe({ callback(Permission(it)) }, { it.printStackTrace() })
        }

        fun request(
            activity: FragmentActivity,
            vararg permissions: String,
            callback: (Permission) -> Unit
        ) {
            request(activity, arrayOf(*permissions), callback = callback)
        }
    }
}
