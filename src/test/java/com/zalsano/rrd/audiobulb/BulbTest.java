/*
 * Drives MainActivity as a user would, with FakeBulb devices on Robolectric's Bluetooth shadows,
 * through scanning, connecting, reconnecting, writes from the Color and Remote screens,
 * indications, Bluetooth on and off, and permission prompts. start grants the given permissions,
 * binds a real BleService, launches the activity and registers this class on EventBus, so the
 * established and runtime subscribers count events; stopProvider undoes all of that after each
 * test. The service works on other threads, so each wait goes through await and poll, which idle
 * the main looper and recheck a condition for up to 20 s of real time. Helpers read the list as
 * "name: state" strings and compare a bulb's recorded writes as Arrays.toString text.
 */
package com.zalsano.rrd.audiobulb;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.zalsano.rrd.audiobulb.data.Bulb;
import com.zalsano.rrd.audiobulb.event.Event;
import com.zalsano.rrd.audiobulb.service.BleService;
import com.zalsano.rrd.audiobulb.service.Emitter;
import com.zalsano.rrd.audiobulb.views.PullToRefreshPagedListView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The bulb jobs from MainActivity as a user meets them, with FakeBulbs. BleService and Provider are
 * the app's, on real RxJava threads, so every wait polls against real time.
 */
public class BulbTest extends AppTest {
    /**
     * The permissions a fully granted start gets; tests that grant three of the four check that
     * the missing one is requested.
     */
    private static final String[] ALL = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, BLUETOOTH_SCAN, BLUETOOTH_CONNECT};
    /** What a bulb reports on ffe2: key type, soft-off, white-adjust, state, brightness, volume, on/off. */
    private static final byte[] PLAIN = bytes(0xAA, 0x55, 0, 0, 0, 0, 0, 10, 0);
    /**
     * Same layout as PLAIN; connected() waits for its index 7, the volume, 10, to show on the
     * speaker slider.
     */
    private static final byte[] ADJUSTABLE = bytes(0xAA, 0x55, 0, 1, 1, 0, 10, 10, 1);
    /**
     * Static so it keeps counting across test instances: each advertised() bulb gets a new MAC,
     * the first C0:00:00:00:01:01, the next ...:02.
     */
    private static int lamps;

    private Application app;
    private BluetoothAdapter adapter;
    private BluetoothLeScanner scanner;
    private ServiceController<BleService> service;
    private MainActivity activity;
    /**
     * Volatile because the poll lambdas on the test thread read the counts that the MAIN-mode
     * subscribers below bump when idle() delivers their events.
     */
    private volatile int established;
    private volatile int runtimeEvents;

    @Before
    public void bluetoothOn() {
        // Clears any emitter a prior test left in the shared DataManager, so getEmitter reads only
        // what this test's connections set.
        DataManager.shared().setEmitter(null);
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Each test starts with Bluetooth on; turnOff and the permission tests switch it off
        // themselves.
        shadowOf(adapter).setEnabled(true);
        scanner = adapter.getBluetoothLeScanner();
        // Without this the privacy dialog would be waiting on first start.
        agreedBefore();
    }

    /** Opens the app with these permissions; it binds the real BleService and sets up Provider. */
    private void start(String... granted) {
        // Granted before launch, so the activity's first permission check sees only these.
        shadowOf(app).grantPermissions(granted);
        service = Robolectric.buildService(BleService.class).create();
        // Binding the component then hands over this service's binder, so the activity talks to
        // the instance this test later destroys.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.get().onBind(null));
        activity = launch();
        // Registered only after launch; tests treat established and runtimeEvents as starting from
        // zero here.
        EventBus.getDefault().register(this);
    }

    /**
     * Provider's ticker outlives the service: Bluetooth off stops it first (done once the latch is
     * through). The emitter kept in DataManager would reach the other test classes' screens.
     */
    @After
    public void stopProvider() throws InterruptedException {
        // Null only when the test never reached start, and then there is no Provider to stop.
        if (service != null) {
            app.sendBroadcast(stateChanged(BluetoothAdapter.STATE_OFF));
            // Delivers the STATE_OFF broadcast, which stops Provider's ticker before the service
            // goes.
            idle();
            // A test can fail before start registers, or have unregistered; the latch below needs
            // the BACKGROUND subscriber.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            CountDownLatch drained = new CountDownLatch(1);
            // Posted from the main thread, BACKGROUND subscribers run one after another on
            // EventBus's single background thread, so the latch falls only after the background
            // work queued ahead of it.
            EventBus.getDefault().post(drained);
            // A stuck background queue fails the teardown after 10 s instead of hanging the run.
            assertTrue(drained.await(10, TimeUnit.SECONDS));
            EventBus.getDefault().unregister(this);
            service.destroy();
        }
        // Cleared again so the emitter of this test does not reach the screens of other test
        // classes.
        DataManager.shared().setEmitter(null);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void drained(CountDownLatch latch) {
        latch.countDown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void established(Emitter.EstablishEvent event) {
        // One count per link the app reports as set up; the reconnect tests wait for 2 and 3.
        established++;
    }

    @Test
    public void scanListsBulbsByNameOrMacAndPullingDownRescans() {
        FakeBulb lamp = new FakeBulb("C0:00:00:00:00:01", "Desk lamp", true);
        FakeBulb nameless = new FakeBulb("C0:00:00:00:00:02", null, true);
        FakeBulb stranger = new FakeBulb("C0:00:00:00:00:03", "Stranger", false);
        // Only lamp is in the shadow's scan results, so the first scan finds it by itself; the
        // other two are handed to the scan callbacks by deliver.
        shadowOf(scanner).addScanResult(lamp.advertisement());
        start(ALL);
        // The empty set makes any scan callback count as new.
        Set<ScanCallback> first = awaitScan(Collections.emptySet());
        // Heard during the scan; the stranger fails IsBulbSignal, and comes first so it would show first.
        deliver(first, stranger);
        deliver(first, nameless);
        // The nameless bulb is listed under its MAC, and the stranger not at all.
        awaitRows(row("Desk lamp", R.string.unconnected), row(nameless.mac, R.string.unconnected));

        pullDown();
        // Pulling down clears the rows; a count of 1 is the pull-to-refresh header alone.
        assertEquals("only the header is left", 1, list().getCount());
        FakeBulb late = new FakeBulb("C0:00:00:00:00:00", "Late", true);
        // Waiting for a callback not in first sends late only to the rescan.
        deliver(awaitScan(first), late);
        awaitRows(row("Late", R.string.unconnected), row("Desk lamp", R.string.unconnected));
    }

    @Test
    public void aScanFailingWhileLocationIsOffIsFinishedAndOnceItIsOnTheBulbIsListed() throws InterruptedException {
        // Advertised before start, so the scan that succeeds once location is on reports it with
        // no delivery by hand.
        advertised(PLAIN);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        // The scan's error then reaches Provider inside subscribe, before scanStart stores its Disposable.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            start(ALL);
            // Real time passes with location off before it comes back; the list must then fill
            // with no further tap or pull.
            Thread.sleep(3000);
            shadowOf(location).setLocationEnabled(true);
            awaitRows(row("Desk lamp", R.string.unconnected));
        } finally {
            // Restored in finally, so a failing assertion does not leave inline scheduling for
            // later tests.
            RxJavaPlugins.setNewThreadSchedulerHandler(null);
        }
    }

    @Test
    public void tapConnectsADroppedLinkIsRetriedAndATapOnTheConnectedRowDisconnects() {
        FakeBulb bulb = advertised(PLAIN);
        start(ALL);
        awaitRows(row("Desk lamp", R.string.unconnected));
        // Row 0 is the first bulb row, list position 1; see tap.
        tap(0);
        awaitRows(row("Desk lamp", R.string.connecting));
        // FakeBulb records each GATT the app opens, so a size of 1 means one connection attempt.
        await("a connection", () -> bulb.gatts.size() == 1);
        bulb.accept();
        // Both are needed: the link is reported set up, and the activity has switched to the Color
        // screen with its colour radio button checked.
        await("the Color screen", () -> established == 1 && shown(R.id.colorPickerView));
        assertEquals(R.id.rb_color, ((RadioGroup) activity.findViewById(R.id.rgOperator)).getCheckedRadioButtonId());

        bulb.drop();
        // The app must close the dropped GATT before it opens a new one; a second entry in gatts
        // is the retry.
        await("the dropped link released", bulb::released);
        await("a new connection", () -> bulb.gatts.size() == 2);
        bulb.accept();
        await("linked again", () -> established == 2);

        // Back on the list, which rescans: a linked bulb does not advertise, so the app lets it go
        // during the scan and links it again after.
        activity.findViewById(R.id.rb_device).performClick();
        await("a connection after the scan", () -> bulb.gatts.size() == 3);
        bulb.accept();
        await("linked again", () -> established == 3);
        // After the rescan the list row shows the link made after the scan.
        awaitRows(row("Desk lamp", R.string.connected));
        tap(0);
        awaitRows(row("Desk lamp", R.string.unconnected));
        await("the link released", bulb::released);
        // Disconnecting by tap leaves no emitter, unlike backgrounding, which keeps it without a
        // connection.
        assertNull(DataManager.shared().getEmitter());
    }

    @Test
    public void colourScreenWritesSwatchSlidersAndPower() {
        // ADJUSTABLE rather than PLAIN because with PLAIN's report the power button and light
        // slider stay disabled, and slide asserts enabled.
        FakeBulb bulb = connected(ADJUSTABLE);
        activity.findViewById(R.id.color_pure_0).performClick();
        awaitWrite(bulb, 0xAA, 0x55, 0x02, 0xFF, 0x2E, 0x57, 0x99);
        slide(R.id.speaker_seekbar, 40);
        awaitWrite(bulb, 0xAA, 0x55, 0x01, 40, 0x99);
        slide(R.id.light_seekbar, 75);
        awaitWrite(bulb, 0xAA, 0x55, 0x03, 75, 0x99);
        View power = activity.findViewById(R.id.iv_cl_power);
        assertTrue(power.isEnabled());
        power.performClick();
        awaitWrite(bulb, 0xAA, 0x55, 0x04, 0, 0, 0x99);
        // Four actions, four writes: no slider or click wrote twice.
        assertEquals("one write each", 4, bulb.writes.size());
    }

    @Test
    public void aWriteTheBulbRefusesKeepsTheAppAndTheLinkAndTheNextClickWrites() {
        FakeBulb bulb = connected(ADJUSTABLE);
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler catches what escapes on any thread, including the RxJava threads the
        // write runs on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // FakeBulb records the refused write too, so awaitWrite still sees it, but answers it
            // with status 133.
            bulb.refuseNext = true;
            activity.findViewById(R.id.color_pure_0).performClick();
            awaitWrite(bulb, 0xAA, 0x55, 0x02, 0xFF, 0x2E, 0x57, 0x99);
            activity.findViewById(R.id.iv_cl_power).performClick();
            // The power write arriving shows that the app and the link survived the refused one.
            awaitWrite(bulb, 0xAA, 0x55, 0x04, 0, 0, 0x99);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Compared with an empty list so that a failure prints what escaped.
        assertEquals(Collections.emptyList(), uncaught);
    }

    @Test
    public void remotePadKeyWritesItsCommandAndAHeldKeyItsHoldOnce() throws InterruptedException {
        FakeBulb bulb = connected(PLAIN);
        activity.findViewById(R.id.rb_remote).performClick();
        // Lets the Remote screen's fragment come in before its keys are looked up.
        idle();
        // PLAIN reports the 24-key pad, so its keys are the ones on screen.
        View key = activity.findViewById(R.id.key_24_5);
        assertTrue(key.isShown());
        key.performClick();
        awaitWrite(bulb, 0xAA, 0x55, 0x00, 0x05, 0x00, 0x99);

        // Down for 4.3 s of the main looper's clock, then up: the long press, then one hold.
        View held = activity.findViewById(R.id.key_24_9);
        held.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // idleFor moves the main looper's clock, so timers the key posts on touch down fire
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4300));
        held.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs whatever the key posts after release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4300));
        awaitWrite(bulb, 0xAA, 0x55, 0x00, 0x09, 0x02, 0x99);
        // Gives the background write path a second of real time to let any extra write show before
        // the count is checked.
        Thread.sleep(1000);
        idle();
        // Index 0 is the tap's write; the long press must be the second write and the hold the
        // last.
        assertEquals(Arrays.toString(bytes(0xAA, 0x55, 0x00, 0x09, 0x01, 0x99)), Arrays.toString(bulb.writes.get(1)));
        assertEquals("one write each", 3, bulb.writes.size());
    }

    @Test
    public void indicationSetsTheBulbTheColourScreenAndThe21KeyPad() {
        FakeBulb bulb = connected(PLAIN);
        View power = activity.findViewById(R.id.iv_cl_power);
        SeekBar light = activity.findViewById(R.id.light_seekbar);
        SeekBar speaker = activity.findViewById(R.id.speaker_seekbar);
        // PLAIN's report leaves the power button and light slider disabled until a report says
        // otherwise.
        assertFalse(power.isEnabled());
        assertFalse(light.isEnabled());
        // The pad on screen follows the report.
        activity.findViewById(R.id.rb_remote).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remote_ll_24).getVisibility());

        // Worked fields: brightness 0x32 is 50 and volume 0x14 is 20, as the slider asserts below
        // check; key type 1 switches to the 21-key pad.
        byte[] report = bytes(0xAA, 0x55, 1, 1, 1, 1, 0x32, 0x14, 1);
        // The app subscribes to indications while connecting: the bulb repeats until both screens
        // show one.
        await("the indication", () -> {
            // Repeated on every poll because the indication subscription is set up asynchronously,
            // and an indication sent before it is lost.
            bulb.indicate(report);
            return speaker.getProgress() == 20 && activity.findViewById(R.id.remote_ll_21).isShown();
        });
        Bulb state = DataManager.shared().getEmitter().getBulb();
        // Indexes 2 to 8 of the report, in field order, stored on the emitter's Bulb.
        assertArrayEquals(bytes(1, 1, 1, 1, 50, 20, 1), new byte[]{state.getIs_remote_21key(), state.getIs_soft_off(),
                state.getIs_white_adjust(), state.getState(), state.getBrightness(), state.getVolume(), state.getOnoff()});
        assertTrue(power.isEnabled());
        assertTrue(light.isEnabled());
        assertEquals(50, light.getProgress());
        assertEquals(20, speaker.getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remote_ll_21).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.remote_ll_24).getVisibility());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void runtime(Event.BLERuntimeEvent event) {
        runtimeEvents++;
    }

    @Test
    public void bluetoothOffStopsScanningAScanAsksOnceToTurnItOnAndOnScansAgain() {
        advertised(PLAIN);
        start(ALL);
        Set<ScanCallback> first = awaitScan(Collections.emptySet());
        awaitRows(row("Desk lamp", R.string.unconnected));

        // What RxAndroidBle reports of the scan it drops is ignored; any other error still reaches
        // the thread, as it would kill the app on a phone.
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Only the test thread's handler is swapped: RxJavaPlugins.onError, called here, ends at
        // the current thread's handler when no plugin handler takes the error.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        IOException other = new IOException("lost");
        try {
            turnOff();
            RxJavaPlugins.onError(new BleScanException(BleScanException.BLUETOOTH_DISABLED));
            RxJavaPlugins.onError(other);
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        // RxJava wraps the IOException before it reaches the thread, so the error itself is the
        // cause of the one thing caught.
        assertEquals(1, uncaught.size());
        assertSame(other, uncaught.get(0).getCause());

        pullDown();
        ShadowActivity.IntentForResult asked = awaitBluetoothPrompt();
        // Off means no active scan and an empty list while the prompt is up.
        assertTrue(shadowOf(scanner).getActiveScans().isEmpty());
        assertTrue(rows().isEmpty());

        // Declined: the list resumes and asks for a scan, but the prompt stays away while it is off.
        controller(activity).pause();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        // Reset just before resume so only requests made on resuming count.
        runtimeEvents = 0;
        controller(activity).resume();
        await("a scan request", () -> runtimeEvents > 0);
        // The app asked for a scan but started no second prompt while Bluetooth stays off.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(adapter).setEnabled(true);
        // Turning on alone starts a new scan, with no pull.
        app.sendBroadcast(stateChanged(BluetoothAdapter.STATE_ON));
        awaitScan(first);
        awaitRows(row("Desk lamp", R.string.unconnected));
        // Off again after it was on: asked again.
        turnOff();
        pullDown();
        awaitBluetoothPrompt();
    }

    @Test
    public void aDeniedPermissionLeavesTheBluetoothPrompt() {
        start(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, BLUETOOTH_SCAN);
        await("the request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A single denied result for the single permission asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The shadow lists the permission request among the started activities too.
        assertEquals(request.requestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Bluetooth reads off only after the denial, so the prompt that follows comes from the off
        // state.
        shadowOf(adapter).setEnabled(false);
        awaitBluetoothPrompt();
    }

    @Test
    public void aMissingConnectPermissionIsRequestedAndGrantingItScans() {
        advertised(PLAIN);
        start(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, BLUETOOTH_SCAN);
        await("the request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{BLUETOOTH_CONNECT}, request.requestedPermissions);
        // No scan starts while the connect permission is missing.
        assertTrue(shadowOf(scanner).getActiveScans().isEmpty());

        // Granted in the shadow as well, so the app's own check after the result passes.
        shadowOf(app).grantPermissions(BLUETOOTH_CONNECT);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitRows(row("Desk lamp", R.string.unconnected));
    }

    @Test
    public void aMissingScanPermissionIsRequestedToo() {
        start(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, BLUETOOTH_CONNECT);
        await("the request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        assertArrayEquals(new String[]{BLUETOOTH_SCAN}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void backgroundDropsTheLinkAndForegroundReconnects() throws InterruptedException {
        FakeBulb bulb = connected(PLAIN);
        // Stop without destroy: the activity stays, as when the app goes to the background.
        controller(activity).pause().stop();
        await("the link dropped", bulb::released);
        // The emitter is kept, only its connection goes, so foreground reconnects the same bulb.
        assertNull(DataManager.shared().getEmitter().getRxBleConnection());
        // Longer than the 2 s an emitter counts as pending after its link went: no reconnecting while away.
        Thread.sleep(3000);
        // Still one GATT: the app opened no new connection while in the background.
        assertEquals(1, bulb.gatts.size());

        controller(activity).start().resume();
        await("a new connection", () -> bulb.gatts.size() == 2);
        bulb.accept();
        await("linked again", () -> established == 2 && DataManager.shared().getEmitter().getRxBleConnection() != null);
    }

    /**
     * RxAndroidBle skips stopScan on a disabled adapter and the shadow drops no scan by itself, so
     * the adapter reads off only once the app has stopped its scan.
     */
    private void turnOff() {
        app.sendBroadcast(stateChanged(BluetoothAdapter.STATE_OFF));
        // Polls because the broadcast is handled off the test thread; the adapter is switched off
        // only after the scan list is empty.
        await("the scan stopped", () -> shadowOf(scanner).getActiveScans().isEmpty());
        shadowOf(adapter).setEnabled(false);
    }

    private ShadowActivity.IntentForResult awaitBluetoothPrompt() {
        // One-slot array so the lambda can keep what it consumed: getNextStartedActivityForResult
        // takes each started activity off the queue.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        await("the request to turn Bluetooth on", () -> (asked[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked[0].intent.getAction());
        return asked[0];
    }

    /** "Desk lamp" (its MAC new in each test), advertising before the app starts and reporting state. */
    private FakeBulb advertised(byte[] state) {
        // With lamps at 1 this gives C0:00:00:00:01:01.
        FakeBulb bulb = new FakeBulb(String.format("C0:00:00:00:01:%02X", ++lamps), "Desk lamp", true);
        bulb.state = state;
        shadowOf(scanner).addScanResult(bulb.advertisement());
        return bulb;
    }

    /** Starts the app and connects the bulb with a tap; done when the Color screen shows its report. */
    private FakeBulb connected(byte[] state) {
        FakeBulb bulb = advertised(state);
        start(ALL);
        awaitRows(row("Desk lamp", R.string.unconnected));
        tap(0);
        // The tap makes the app open a GATT; accept then completes the connection.
        await("a connection", () -> bulb.gatts.size() == 1);
        bulb.accept();
        await("the report on the Color screen", () -> shown(R.id.speaker_seekbar)
                && ((SeekBar) activity.findViewById(R.id.speaker_seekbar)).getProgress() == state[7]);
        return bulb;
    }

    private boolean shown(int id) {
        View view = activity.findViewById(id);
        // Null when the fragment holding the view is not inflated yet.
        return view != null && view.isShown();
    }

    private ListView list() {
        // R.id.list names the pull-to-refresh wrapper; the rows live in the list inside it.
        return ((PullToRefreshPagedListView) activity.findViewById(R.id.list)).getRefreshableView();
    }

    private String row(String name, int state) {
        return name + ": " + activity.getString(state);
    }

    /** The rows on screen as "name: state". */
    private List<String> rows() {
        ListView list = list();
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled off are not listed; the header has no
        // name view and is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_tv_name);
            if (name != null) {
                rows.add(name.getText() + ": " + ((TextView) list.getChildAt(i).findViewById(R.id.item_tv_state)).getText());
            }
        }
        return rows;
    }

    private void awaitRows(String... want) {
        List<String> rows = Arrays.asList(want);
        // The poll's result is ignored so that the assertEquals below reports the rows that
        // differ.
        poll(() -> rows().equals(rows));
        assertEquals(rows, rows());
    }

    /** Row i is list position i + 1: the pull-to-refresh header is the list's one header. */
    private void tap(int row) {
        ListView list = list();
        // The child index subtracts the first visible position; the click position counts the
        // header, the id is the adapter index.
        list.performItemClick(list.getChildAt(row + 1 - list.getFirstVisiblePosition()), row + 1, row);
        idle();
    }

    /** A finger pulls the list down by 600 px from its top and lets go. */
    private void pullDown() {
        ListView list = list();
        // One timestamp for every event; the gesture is judged by distance, not speed.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // Fifteen moves in 40 px steps, from y 60 to 620, 600 px below the touch down at y 20.
        for (int y = 60; y <= 620; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 620, 0));
    }

    /** Waits for a scan whose callback is not among old, and returns the new ones. */
    private Set<ScanCallback> awaitScan(Set<ScanCallback> old) {
        Set<ScanCallback> fresh = new HashSet<>();
        await("a new scan", () -> {
            // Rebuilt on each poll, since scans start and stop on other threads between checks.
            fresh.clear();
            fresh.addAll(shadowOf(scanner).getScanCallbacks());
            fresh.removeAll(old);
            return !fresh.isEmpty();
        });
        return fresh;
    }

    private static void deliver(Set<ScanCallback> scans, FakeBulb bulb) {
        // Calls each callback directly, as if that scan had heard the bulb now.
        scans.forEach(scan -> scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, bulb.advertisement()));
    }

    /** Moves a slider as a finger would leave it: the progress, then its listener's stop. */
    private void slide(int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        assertTrue(bar.isEnabled());
        bar.setProgress(progress);
        ((SeekBar.OnSeekBarChangeListener) activity.getSupportFragmentManager().findFragmentByTag("color")).onStopTrackingTouch(bar);
    }

    private static void awaitWrite(FakeBulb bulb, int... want) {
        // Compared as text, since byte arrays have no value equality, and a failure then prints
        // both sides.
        String write = Arrays.toString(bytes(want));
        poll(() -> write.equals(bulb.lastWrite()));
        assertEquals(write, bulb.lastWrite());
    }

    private static Intent stateChanged(int state) {
        return new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state);
    }

    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Narrowing cast keeps the low 8 bits, so 0xAA becomes the byte -86.
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    private static void await(String what, BooleanSupplier done) {
        // The message names what never came, for a timeout.
        assertTrue("waited 20 s for " + what, poll(done));
    }

    /** Idles the main looper every 50 ms for up to 20 s of real time; true once done holds. */
    private static boolean poll(BooleanSupplier done) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (true) {
            // Idles before every check, so work the other threads posted to the main looper runs
            // before it is judged.
            idle();
            try {
                if (done.getAsBoolean()) {
                    return true;
                }
            } catch (ConcurrentModificationException e) {
                // a scan started or stopped on another thread while its list was read: look again
            }
            // Checked after the condition, so done gets one last try at the deadline before false.
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption fails the test rather than ending the wait quietly.
                throw new AssertionError(e);
            }
        }
    }
}
