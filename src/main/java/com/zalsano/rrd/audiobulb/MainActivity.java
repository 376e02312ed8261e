package com.zalsano.rrd.audiobulb;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.polidea.rxandroidble2.exceptions.BleException;
import com.zalsano.rrd.audiobulb.databinding.ActivityMainBinding;
import com.zalsano.rrd.audiobulb.event.Event;
import com.zalsano.rrd.audiobulb.event.PlayingSongChangeEvent;
import com.zalsano.rrd.audiobulb.greendao.DaoMaster;
import com.zalsano.rrd.audiobulb.greendao.MySQLiteOpenHelper;
import com.zalsano.rrd.audiobulb.service.BleService;
import com.zalsano.rrd.audiobulb.service.Provider;
import com.zalsano.rrd.audiobulb.ui.ColorFragment;
import com.zalsano.rrd.audiobulb.ui.DeviceFragment;
import com.zalsano.rrd.audiobulb.ui.MusicFragment;
import com.zalsano.rrd.audiobulb.ui.PrivacyDialog;
import com.zalsano.rrd.audiobulb.ui.RemoterFragment;
import com.zalsano.rrd.audiobulb.utils.GreenDaoUtils;
import com.zalsano.rrd.audiobulb.utils.Lutils;
import com.zalsano.rrd.audiobulb.utils.MusicManager;
import com.zalsano.rrd.audiobulb.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: four tabs (device, color, remote, music) over one container, the privacy dialog on
 * first start, the permission tips, and the BLE service that holds the Provider.
 */
public class MainActivity extends AppBaseActivity implements ServiceAttachManager.IUserEvent {
    static final String SP_NAME = "audiobulb";
    static final String SP_PRIVACY = "privacy_agreed";
    static final String AGREEMENT_URI = "file:///android_asset/agreement.html";
    static final String PRIVACY_URI = "file:///android_asset/privacy.html";
    private static final int REQUEST_ENABLE_BT = 10;
    private static final int REQUEST_BLE_RUNTIME = 11;
    /**
     * Tab buttons and fragment tags, in the order of switchFragment's index.
     */
    private static final int[] TABS = {R.id.rb_device, R.id.rb_color, R.id.rb_remote, R.id.rb_music};
    private static final String[] TAGS = {"device", "color", "remote", "music"};
    private static final Class<?>[] FRAGMENTS = {DeviceFragment.class, ColorFragment.class,
            RemoterFragment.class, MusicFragment.class};

    private ActivityMainBinding binding;
    /**
     * Created when first shown, so each one that registers with EventBus is also destroyed, which
     * unregisters it.
     */
    private final Fragment[] fragments = new Fragment[TAGS.length];
    private ServiceAttachManager attachManager;
    private boolean musicStarted;
    /**
     * Set once Bluetooth is asked to be turned on, and cleared when it is on again, so a declined
     * prompt is not asked again while Bluetooth stays off.
     */
    private boolean bluetoothAsked;
    /**
     * Set while the runtime permission prompt is out, and kept after a denial, so repeated events
     * ask once.
     */
    private boolean runtimeAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RxAndroidBle still reports a BleException after its subscriber is gone (Bluetooth turned
        // off mid-scan). Only those are dropped; anything else reaches the thread's handler.
        RxJavaPlugins.setErrorHandler(error -> {
            if (error instanceof UndeliverableException && error.getCause() instanceof BleException) {
                return;
            }
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
        });
        Lutils.setContext(getApplicationContext());
        GreenDaoUtils.setSession(new DaoMaster(
                new MySQLiteOpenHelper(this, "audiobulb.db", null).getWritableDb()).newSession());
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);

        FragmentManager fm = getSupportFragmentManager();
        // Fragments the system restored are reused, so none is created twice.
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        binding.rgOperator.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TABS.length; i++) {
                if (TABS[i] == checkedId) {
                    showFragment(i);
                }
            }
        });
        binding.tipsClose.setOnClickListener(v -> hideAuthTips());
        showFragment(0);

        if (Lutils.getSpBoolean(SP_NAME, SP_PRIVACY, false)) {
            MainActivityPermissionsDispatcher.locationPermissionWithPermissionCheck(this);
        } else {
            showPrivacy();
        }
    }

    private void showPrivacy() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setCancelable(false);
        dialog.setOnClickBottomListener(new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                Lutils.setSpBoolean(SP_NAME, SP_PRIVACY, true);
                dialog.dismiss();
                MainActivityPermissionsDispatcher.locationPermissionWithPermissionCheck(MainActivity.this);
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
                finish();
            }
        }).setOnClickPrivacyListener(new PrivacyDialog.OnClickPrivacyListener() {
            @Override
            public void onClickAgreement() {
                navigateAgreement();
            }

            @Override
            public void onClickPrivacy() {
                navigatePrivacy();
            }
        });
        dialog.show();
    }

    /**
     * 0 device, 1 color, 2 remote, 3 music. Checking the tab shows its fragment.
     */
    public void switchFragment(int index) {
        binding.rgOperator.check(TABS[index]);
    }

    /**
     * Adds the fragment the first time, then only shows or hides it. Hidden fragments are held at
     * STARTED, so the shown one gets onResume each time its tab opens.
     */
    private void showFragment(int index) {
        if (index == 3) {
            // The music screen reads MusicManager, which starts once storage may be read.
            getStoragePermission();
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fragments[index] == null) {
            fragments[index] = fm.getFragmentFactory().instantiate(getClassLoader(), FRAGMENTS[index].getName());
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
                } else {
                    transaction.add(R.id.container, fragment, TAGS[i]);
                }
            } else if (fragment != null && fragment.isAdded()) {
                transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    public void navigateAgreement() {
        navigate(getString(R.string.user_agreement), AGREEMENT_URI);
    }

    public void navigatePrivacy() {
        navigate(getString(R.string.privacy_policy), PRIVACY_URI);
    }

    private void navigate(String name, String uri) {
        Intent intent = new Intent(this, UserAgreement.class);
        intent.putExtra(UserAgreement.NAME, name);
        intent.putExtra(UserAgreement.URI, uri);
        startActivity(intent);
    }

    /**
     * Location granted: starts and binds the BLE service; Provider.setup runs once it is bound.
     */
    void locationPermission() {
        if (attachManager != null) {
            return;
        }
        attachManager = new ServiceAttachManager(this);
        attachManager.setEvent(this);
        attachManager.startService(BleService.class);
        attachManager.bindService(BleService.class);
    }

    @Override
    public void onConnected(IBinder service) {
        ((Provider) service).setup();
    }

    @Override
    public void onDisconnected(ComponentName name) {
    }

    /**
     * Storage granted: MusicManager starts once, and the music screen is told the current song.
     */
    void storagePermission() {
        if (musicStarted) {
            return;
        }
        musicStarted = true;
        MusicManager manager = MusicManager.getInstance();
        manager.init(getApplicationContext());
        if (manager.getPlayingSong() != null) {
            EventBus.getDefault().post(new PlayingSongChangeEvent(manager.getPlayingSong()));
        }
    }

    public void getStoragePermission() {
        MainActivityPermissionsDispatcher.storagePermissionWithPermissionCheck(this);
    }

    /**
     * The song list's refresh: SongListDialog answers with MusicManager.refresh.
     */
    public void refreshMusic() {
        EventBus.getDefault().post(new Event.SongListUpdateEvent());
    }

    void showGPSAuthTips() {
        showAuthTips(binding.authBtgpsContainer, binding.authAudioContainer);
    }

    void showStorageTips() {
        showAuthTips(binding.authAudioContainer, binding.authBtgpsContainer);
    }

    private void showAuthTips(View shown, View hidden) {
        shown.setVisibility(View.VISIBLE);
        hidden.setVisibility(View.GONE);
        binding.authTipsContainer.setVisibility(View.VISIBLE);
    }

    void hideAuthTips() {
        binding.authTipsContainer.setVisibility(View.GONE);
    }

    void locationNeverAskAgain() {
        tell(R.string.location_never_ask);
    }

    void locationPermissionDenied() {
        tell(R.string.location_denied);
    }

    void fileNeverAskAgain() {
        tell(R.string.storage_never_ask);
    }

    void storagePermissionDenied() {
        tell(R.string.storage_denied);
    }

    private void tell(int message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Provider posts this when Bluetooth is off or a runtime permission is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnBLERuntimeEvent(Event.BLERuntimeEvent e) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            if (!bluetoothAsked) {
                bluetoothAsked = true;
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            }
        } else if (e.getClient() != null && !runtimeAsked) {
            List<String> missing = new ArrayList<>();
            for (String[] group : new String[][]{e.getClient().getRecommendedConnectRuntimePermissions(),
                    e.getClient().getRecommendedScanRuntimePermissions()}) {
                for (String permission : group) {
                    if (!missing.contains(permission) && !PermissionUtils.hasSelfPermissions(this, permission)) {
                        missing.add(permission);
                    }
                }
            }
            if (!missing.isEmpty()) {
                runtimeAsked = true;
                ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_BLE_RUNTIME);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnBluetoothOnEvent(Event.BluetoothOnEvent e) {
        bluetoothAsked = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BLE_RUNTIME) {
            // After a denial the ticker would ask every second, so it is asked again only after a
            // grant.
            runtimeAsked = !PermissionUtils.verifyPermissions(grantResults);
        }
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (attachManager != null) {
            attachManager.unbindService();
        }
    }
}
