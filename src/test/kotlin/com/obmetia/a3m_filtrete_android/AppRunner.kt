package com.obmetia.a3m_filtrete_android

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.core.app.JobIntentService
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.work.impl.WorkManagerImpl
import com.obmetia.a3m_filtrete_android.data.handler.RefreshTokenHandler
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.manager.AlertsManagerImpl
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import com.obmetia.a3m_filtrete_android.feature.splash.SplashActivity
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import stubs.ble.BleDevice
import java.io.File
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.atomic.AtomicBoolean

/** Robolectric's runner, creating the content providers the manifest declares before the Application as Android does (Robolectric
 *  leaves that off for tests, as their statics outlive each test's Application: [AppRunner.tearDown] drops those). */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/** Runs the app under Robolectric as a phone would: the backend stand-in on this machine, the launcher, then each activity started. */
object AppRunner {
    /** One stand-in server a JVM, on a free port; the app's base URL setting points at it before the app reads it. */
    val backend: BackendServer by lazy {
        BackendServer().also {
            it.start(0)
            System.setProperty("backend.base.url", it.baseUrl)
            mapOf("eventhub.base.url" to "eventhub/", "azure.management.base.url" to "management/subscriptions/", "servicebus.base.url" to "servicebus/{nameSpace}/").forEach { (key, path) -> System.setProperty(key, it.baseUrl + "azure/" + path) }
        }
    }

    /** Each test gets a new Application, which starts Koin again: a test class calls this after each test. It drops the
     *  static state a new process starts without, which Robolectric keeps from test to test in one JVM. */
    fun tearDown() {
        stopKoin()
        RefreshTokenHandler.instance = null
        AppBackgroundTracker::class.java.getDeclaredField("startedActivities").apply { isAccessible = true }.setInt(null, 0)
        AlertsManagerImpl::class.java.getDeclaredField("badgeCountSubject").apply { isAccessible = true }.set(null, BehaviorSubject.create<Int>())
        freshInjections(SensorDataCollection)
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The library initializers the manifest names run again with the next Application.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized").apply { isAccessible = true }.let { (it.get(null) as AtomicBoolean).set(false) }
        ProcessLifecycleOwner.get().let { owner -> // no activity counted, a new lifecycle without the earlier apps' observers
            mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true, "mRegistry" to LifecycleRegistry(owner))
                .forEach { (name, value) -> ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
        }
    }

    /** The app's Kotlin objects keep what they injected from an earlier test's Koin: their `by inject()` delegates start over. */
    private fun freshInjections(target: Any) = target.javaClass.declaredFields.filter { it.name.endsWith("\$delegate") }.forEach { field ->
        val type = target.javaClass.getDeclaredMethod("get" + field.name.removeSuffix("\$delegate").replaceFirstChar(Char::uppercase)).returnType
        val fresh = lazy(LazyThreadSafetyMode.NONE) { KoinContextHandler.get().get<Any>(type.kotlin, null, null) }
        val delegate = field.apply { isAccessible = true }.get(target)
        fresh.javaClass.declaredFields.filter { !Modifier.isFinal(it.modifiers) }.forEach { it.isAccessible = true; it.set(delegate, it.get(fresh)) }
    }

    fun launch(): Activity = follow(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

    /** Builds each activity that [from] starts, in turn, and returns the last one. */
    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): Activity {
        var activity = from
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity ?: return activity
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    /** Turns the phone: [activity] is recreated as Android does on a configuration change; returns the new activity. */
    fun recreate(activity: Activity): Activity {
        val resumed = { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).toList() }
        val before = resumed()
        activity.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        return resumed().single { it.javaClass == activity.javaClass && it !in before }
    }

    /** Runs the main looper until [done] holds; the app's background work (Rx, OkHttp) runs on its own threads meanwhile. */
    fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The phone's Bluetooth stack for [device]: a GATT client opened to its address links to the device stand-in. */
    fun linkOverGatt(device: BleDevice): BluetoothDevice {
        val manager = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java)
        val phone = manager.adapter.getRemoteDevice(device.address)
        shadowOf(phone).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).run {
                device.services.forEach { s -> addDiscoverableService(s); s.characteristics.forEach(::allowCharacteristicNotification) }
                setGattCallback(device.link(gatt, gattCallback))
                notifyConnection(device.address)
            }
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, phone)
        }
        return phone
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** A loaded screen's rule: each view it shows with a text, an image or list items has a size and lies inside the window, or
     *  inside a scrolling area that itself has room inside the window; a toolbar comes before the content beside it. */
    fun assertLaidOut(root: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val window = Rect(0, 0, root.rootView.width, root.rootView.height)
        val faults = mutableListOf<String>()
        val heads = mutableListOf<Pair<View, View?>>()
        val shown = mutableListOf<Pair<View, View?>>()
        fun name(v: View) = (if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null) ?: v.javaClass.simpleName
        fun rect(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        fun scrolls(v: View) = v is ScrollView || v is NestedScrollView || v is HorizontalScrollView || v is RecyclerView || v is AdapterView<*> || v is ViewPager
        fun content(v: View) = when (v) {
            is TextView -> v.text.isNotBlank() || !v.hint.isNullOrBlank()
            is ImageView -> v.drawable != null
            is RecyclerView -> (v.adapter?.itemCount ?: 0) > 0
            is AdapterView<*> -> (v.adapter?.count ?: 0) > 0
            else -> false
        }
        // Checks [v] against the area it scrolls in (or the window), clipped by the parents in between; true when it has room.
        fun placed(v: View, area: View?): Boolean {
            val seen = rect(v)
            var parent = v.parent as? View
            while (parent != null && parent != area) { if (!seen.intersect(rect(parent))) seen.setEmpty(); parent = parent.parent as? View }
            return when {
                v.width <= 0 || v.height <= 0 || seen.isEmpty -> { faults += "${name(v)} measures ${v.width}x${v.height}, ${seen.width()}x${seen.height()} of it shown"; false }
                area == null && !window.contains(rect(v)) -> { faults += "${name(v)} at ${rect(v)} lies outside the window $window"; false }
                else -> true
            }
        }
        fun visit(v: View, area: View?): Boolean {
            if (v.visibility != View.VISIBLE) return false
            val inner = if (scrolls(v)) v else area
            var holds = content(v)
            if (v is ViewGroup) (0 until v.childCount).forEach { if (visit(v.getChildAt(it), inner)) holds = true }
            if (holds && (v == inner || !(v is ViewGroup))) placed(v, area)
            if (content(v)) shown += v to area
            if ((v is androidx.appcompat.widget.Toolbar || name(v).contains("toolbar", true)) && area !is RecyclerView && area !is AdapterView<*>) heads += v to area
            return holds
        }
        visit(root, null)
        fun inside(v: View, head: View) = v == head || generateSequence(v.parent as? View) { it.parent as? View }.contains(head)
        // Content above a toolbar is out of order, unless it stands in or under another toolbar.
        heads.forEach { (head, area) ->
            shown.filter { (v, a) -> a == area && !inside(v, head) && rect(v).bottom <= rect(head).top }
                .filter { (v, _) -> heads.none { (other, a) -> other != head && a == area && (inside(v, other) || rect(other).bottom <= rect(v).top) } }
                .forEach { (v, _) -> faults += "${name(v)} lies above ${name(head)}" }
        }
        check(faults.isEmpty()) { faults.distinct().joinToString("; ") }
    }

    fun assertLaidOut(activity: Activity) = assertLaidOut(activity.window.decorView)

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
