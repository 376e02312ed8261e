/*
 * Drives MainActivity under Robolectric to check the first-start privacy dialog, the four tabs,
 * EventBus registration across recreation, the location and storage permission flows, and the
 * agreement page. Each test builds the activity with the inherited launch helper. Every test
 * except privacyDialogOnFirstStartOnly calls agreedBefore first. Permission results are passed
 * straight to onRequestPermissionsResult with the arrays below, so no system dialog is involved.
 * idle is called after clicks and results whose effects the next assertions read.
 */
package com.zalsano.rrd.audiobulb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalsano.rrd.audiobulb.service.BleService;
import com.zalsano.rrd.audiobulb.ui.PrivacyDialog;
import com.zalsano.rrd.audiobulb.utils.Lutils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, tabs, permissions and the agreement and privacy pages, through MainActivity.
 */
public class MainActivityTest extends AppTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Each result array has two entries, matching the two permissions in LOCATION and in STORAGE,
     * so one result array serves either request.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Test
    public void privacyDialogOnFirstStartOnly() {
        MainActivity first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // Declining the privacy dialog finishes the activity that showed it.
        dialog.findViewById(R.id.privacy_no).performClick();
        assertTrue(first.isFinishing());

        MainActivity second = launch();
        Dialog again = ShadowDialog.getLatestDialog();
        // A different dialog instance means the second launch built its own dialog, because
        // declining stored no agreement.
        assertNotSame(dialog, again);
        // Its links open the two pages.
        TextView content = again.findViewById(R.id.privacy_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // getNextStartedActivity removes one started intent per call, so each span must start its
        // own UserAgreement.
        for (ClickableSpan link : links) {
            link.onClick(content);
            assertEquals(AppBaseActivity.UserAgreement.class.getName(),
                    shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        }
        again.findViewById(R.id.privacy_yes).performClick();
        assertFalse(again.isShowing());
        // Accepting stores the flag under SP_NAME and SP_PRIVACY, which the third launch below
        // reads.
        assertTrue(Lutils.getSpBoolean(MainActivity.SP_NAME, MainActivity.SP_PRIVACY, false));
        // Agreeing goes on to the location check.
        assertEquals(View.VISIBLE, second.findViewById(R.id.auth_btgps_container).getVisibility());

        launch();
        // The latest dialog is still the accepted one, so a launch after agreeing creates no new
        // dialog.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsShowTheirScreens() {
        agreedBefore();
        MainActivity activity = launch();
        // Each pair is a radio button and a view found only on that tab's screen.
        int[][] tabs = {{R.id.rb_color, R.id.colorPickerView}, {R.id.rb_remote, R.id.remote_ll_24},
                {R.id.rb_music, R.id.music_turntable}, {R.id.rb_device, R.id.list}};
        for (int[] tab : tabs) {
            activity.findViewById(tab[0]).performClick();
            idle();
            for (int[] other : tabs) {
                View screen = activity.findViewById(other[1]);
                // A screen must be shown exactly when its own tab was the one clicked. A null view
                // means that tab's fragment was never added, and counts as not shown.
                assertEquals(other == tab, screen != null && screen.isShown());
            }
        }
        // Index 1 selects the color tab: its screen is shown and its radio button becomes checked.
        activity.switchFragment(1);
        assertTrue(activity.findViewById(R.id.colorPickerView).isShown());
        assertEquals(R.id.rb_color, ((android.widget.RadioGroup) activity.findViewById(R.id.rgOperator)).getCheckedRadioButtonId());
    }

    @Test
    public void recreatingLeavesOnlyTheNewScreensSubscribed() {
        agreedBefore();
        MainActivity activity = launch();
        // Clicking these three tabs adds their fragments, and the device screen is the fourth, as
        // checked below.
        for (int tab : new int[]{R.id.rb_color, R.id.rb_remote, R.id.rb_music}) {
            activity.findViewById(tab).performClick();
            idle();
        }
        List<Fragment> old = activity.getSupportFragmentManager().getFragments();
        assertEquals(4, old.size());
        // After recreation, none of the four old fragment instances may stay registered on the
        // default EventBus. Each failure message names its fragment.
        controller(activity).recreate();
        idle();
        for (Fragment fragment : old) {
            assertFalse(fragment.toString(), EventBus.getDefault().isRegistered(fragment));
        }
    }

    @Test
    public void locationTipsShowWhileAskingAndGrantStartsTheService() {
        agreedBefore();
        MainActivity activity = launch();
        View tips = activity.findViewById(R.id.auth_tips_container);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.auth_audio_container).getVisibility());
        // Location is not granted yet, so both LOCATION permissions are requested on launch.
        assertEquals(LOCATION.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        Application app = RuntimeEnvironment.getApplication();
        // A real BleService is created, and its binder is registered with the shadow application,
        // so the activity's bindService call connects to it.
        BleService service = Robolectric.buildService(BleService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.onBind(null));
        // The permissions are granted before the result is delivered, so any check the activity
        // makes afterwards sees them as granted.
        shadowOf(app).grantPermissions(LOCATION);
        activity.onRequestPermissionsResult(0, LOCATION, GRANTED);
        idle();
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(BleService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Granting both starts BleService and binds exactly one connection.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // The service was created by hand here, so it is destroyed by hand.
        service.onDestroy();
    }

    @Test
    public void deniedPermissionsTellTheUser() {
        agreedBefore();
        MainActivity activity = launch();
        PackageManager pm = activity.getPackageManager();
        // Without a rationale flag, a denial shows the "never ask" message. Request code 0 is used
        // for location and 1 for storage.
        activity.onRequestPermissionsResult(0, LOCATION, DENIED);
        assertEquals(activity.getString(R.string.location_never_ask), ShadowToast.getTextOfLatestToast());
        // Once a rationale should be shown, the same denial shows the plain "denied" message
        // instead.
        shadowOf(pm).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        activity.onRequestPermissionsResult(0, LOCATION, DENIED);
        assertEquals(activity.getString(R.string.location_denied), ShadowToast.getTextOfLatestToast());

        // The music tab asks for storage with its own tips.
        activity.findViewById(R.id.rb_music).performClick();
        // On the music tab, the storage tips replace the Bluetooth and GPS tips.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.auth_audio_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.auth_btgps_container).getVisibility());
        assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, STORAGE, DENIED);
        assertEquals(activity.getString(R.string.storage_never_ask), ShadowToast.getTextOfLatestToast());
        shadowOf(pm).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.onRequestPermissionsResult(1, STORAGE, DENIED);
        assertEquals(activity.getString(R.string.storage_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.auth_tips_container).getVisibility());
        // tips_close hides the whole tips container.
        activity.findViewById(R.id.tips_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.auth_tips_container).getVisibility());
    }

    @Test
    public void agreementPageShowsItsExtrasAndCloses() {
        // NAME becomes the title text and URI is loaded into the WebView.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppBaseActivity.UserAgreement.class)
                .putExtra(AppBaseActivity.UserAgreement.NAME, "Terms")
                .putExtra(AppBaseActivity.UserAgreement.URI, MainActivity.AGREEMENT_URI);
        AppBaseActivity.UserAgreement page = Robolectric.buildActivity(AppBaseActivity.UserAgreement.class, intent).setup().get();
        assertEquals("Terms", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(MainActivity.AGREEMENT_URI, shadowOf((WebView) page.findViewById(R.id.user_agreement_page)).getLastLoadedUrl());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());

        // Started without extras, the page finishes at once.
        AppBaseActivity.UserAgreement bare = Robolectric.buildActivity(AppBaseActivity.UserAgreement.class).setup().get();
        assertTrue(bare.isFinishing());
    }

    @Test
    public void deviceMenuOpensThePages() {
        agreedBefore();
        MainActivity activity = launch();
        String[] uris = {MainActivity.PRIVACY_URI, MainActivity.AGREEMENT_URI};
        for (int i = 0; i < uris.length; i++) {
            // Each pass reopens the popup, because picking an item leaves it.
            activity.findViewById(R.id.sub_privacy).performClick();
            idle();
            ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // Item 0 opens the privacy page and item 1 opens the agreement page, matching the
            // order of uris.
            items.performItemClick(items.getChildAt(i), i, i);
            idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(uris[i], started.getStringExtra(AppBaseActivity.UserAgreement.URI));
        }
    }
}
