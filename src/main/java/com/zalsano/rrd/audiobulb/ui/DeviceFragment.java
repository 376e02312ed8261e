/*
 * Keeps the list of emitters shown through DeviceAdapter in a pull-to-refresh list. Entries are
 * added by UIScanFetchEvent and changed by EstablishEvent and CollapseEvent, with MAC as the
 * identity. A SnifferEvent is posted when the view is created, on resume and after a pull down.
 * Tapping a row posts UIWrapEmitterEvent with the emitter to connect, or with null to cancel or
 * disconnect. auto_switch_flag marks a connection started by a tap, so the matching EstablishEvent
 * for the current emitter switches MainActivity to page 1.
 */
package com.zalsano.rrd.audiobulb.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.zalsano.rrd.audiobulb.DataManager;
import com.zalsano.rrd.audiobulb.MainActivity;
import com.zalsano.rrd.audiobulb.R;
import com.zalsano.rrd.audiobulb.databinding.FragmentDeviceBinding;
import com.zalsano.rrd.audiobulb.service.Emitter;
import com.zalsano.rrd.audiobulb.ui.adapters.DeviceAdapter;
import com.zalsano.rrd.audiobulb.views.PagedListView;
import com.zalsano.rrd.audiobulb.views.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List of discovered emitters. A tap connects, cancels or disconnects. It registers with EventBus
 * in the constructor and unregisters in onDestroy.
 */
public class DeviceFragment extends Fragment {

    FragmentDeviceBinding binding;
    private PagedListView listView;
    private DeviceAdapter deviceAdapter;
    /**
     * The adapter gets this same list, so changes here show after notifyDataSetChanged.
     */
    private ArrayList<Emitter> discoverLists = new ArrayList<Emitter>();
    /**
     * Set by a tap that starts a connection and cleared by the first EstablishEvent for the
     * current emitter.
     */
    private boolean auto_switch_flag = false;

    public DeviceFragment() {
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        setHasOptionsMenu(true);
        binding = FragmentDeviceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = binding.list.getRefreshableView();
        deviceAdapter = new DeviceAdapter(getActivity(), discoverLists);
        listView.setAdapter(deviceAdapter);
        listView.onFinishLoading(false);
        initListener();
        // Starts a scan as soon as the list exists; onResume posts the same event again.
        EventBus.getDefault().post(new Emitter.SnifferEvent(true, 1, null));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.privacies, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; the privacy entries are handled by the popup under subPrivacy.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new Emitter.SnifferEvent(true, 1, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        binding.list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // The refresh ends at once; the list drops to just the current emitter, and other
                // rows come back as scan results arrive through fetchEvent.
                binding.list.onRefreshComplete();
                Emitter emitter = DataManager.shared().getEmitter();
                discoverLists.clear();
                if (emitter != null) { discoverLists.add(emitter); }
                deviceAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new Emitter.SnifferEvent(true, 1, null));
            }
            @Override
            public void onPullUpToRefresh() {}
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The position is shifted down by one before lookup; the catch below swallows
                    // any exception, so a failed lookup makes the tap do nothing.
                    Emitter emitter = deviceAdapter.getSelectedPosition(i - 1);
                    // Three cases: not established and not connecting starts a connection; not
                    // established but connecting cancels; established disconnects. The last two
                    // post null in the same way.
                    if (!emitter.isEstablish()) {
                        if (!emitter.isIs_connecting()) {
                            emitter.setIs_connecting(true);
                            EventBus.getDefault().post(new Emitter.UIWrapEmitterEvent(emitter));
                            auto_switch_flag = true;
                            deviceAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "正在连接设备", Toast.LENGTH_SHORT).show();
                        } else {
                            emitter.setEstablish(false);
                            emitter.setIs_connecting(false);
                            EventBus.getDefault().post(new Emitter.UIWrapEmitterEvent(null));
                            deviceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        emitter.setEstablish(false);
                        emitter.setIs_connecting(false);
                        EventBus.getDefault().post(new Emitter.UIWrapEmitterEvent(null));
                        deviceAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {}
            }
        });

        binding.subPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup uses the same menu resource as the options menu.
                PopupMenu popup = new PopupMenu(getContext(), view);
                popup.inflate(R.menu.privacies);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_privacy:
                                ((MainActivity)getActivity()).navigatePrivacy();
                                return true;
                            case R.id.menu_services:
                                ((MainActivity)getActivity()).navigateAgreement();
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEstablishEvent(Emitter.EstablishEvent data) {
        Emitter emitter = data.getEmitter();
        Emitter oldEmitter = DataManager.shared().getEmitter();
        // DataManager is replaced only when the event's MAC matches the current emitter;
        // is_connecting is cleared on the old object, not on the one stored.
        if (oldEmitter != null && oldEmitter.getMac().equals(emitter.getMac())) {
            DataManager.shared().setEmitter(emitter);
            oldEmitter.setIs_connecting(false);
            if (auto_switch_flag) {
                // Cleared before switching, so only the first establish after a tap changes the
                // page.
                auto_switch_flag = false;
                ((MainActivity)getActivity()).switchFragment(1);
            }
        }
        // The list entry with the same MAC is marked established; the break stops after the first
        // match.
        for (Emitter lampLite: discoverLists) {
            if (lampLite.getMac().equals(emitter.getMac())) {
                lampLite.setEstablish(true);
                lampLite.setIs_connecting(false);
                deviceAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCollapseEvent(Emitter.CollapseEvent data) {
        Emitter emitter = data.getEmitter();
        Emitter oldEmitter = DataManager.shared().getEmitter();
        boolean is_current = false;
        // For the current emitter the new object is stored and the row stays in the list as
        // connecting; any other emitter's row is removed.
        if (oldEmitter != null && oldEmitter.getMac().equals(emitter.getMac())) {
            is_current = true;
            DataManager.shared().setEmitter(emitter);
            oldEmitter.setIs_connecting(true);
        }
        for (Emitter lampLite: discoverLists) {
            if (lampLite.getMac().equals(emitter.getMac())) {
                lampLite.setEstablish(false);
                if (!is_current) {
                    // The break right after the removal ends the loop before its iterator is used
                    // again.
                    discoverLists.remove(lampLite);
                } else {
                    lampLite.setIs_connecting(true);
                }
                deviceAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void OnScanFetchEvent(Emitter.UIScanFetchEvent data) {
        fetchEvent(data);
    }

    /**
     * A MAC already in the list only updates that entry's RSSI; a new MAC is appended.
     */
    protected void fetchEvent(Emitter.UIScanFetchEvent data) {
        Emitter emitter = data.getEmitter();
        boolean dis = false;
        for (Emitter lamp:discoverLists) {
            if (lamp.getMac().equals(emitter.getMac())) {
                lamp.setRssi(emitter.getRssi());
                dis = true;
                break;
            }
        }
        if (!dis) discoverLists.add(emitter);
        if (discoverLists.size() > 1) {
            final Emitter oldEmitter = DataManager.shared().getEmitter();
            // The current emitter sorts after all others, and the rest go by MAC ignoring case;
            // with current "01" and others "bb" and "AA", the order is AA, bb, 01.
            Collections.sort(discoverLists, new Comparator<Emitter>() {
                @Override
                public int compare(Emitter o1, Emitter o2) {
                    if (oldEmitter != null) {
                        if (o1.getMac().equals(oldEmitter.getMac())) { return 1; }
                        if (o2.getMac().equals(oldEmitter.getMac())) { return -1; }
                    }
                    return o1.getMac().compareToIgnoreCase(o2.getMac());
                }
            });
        }
        // Runs even for a one-entry list, which is not sorted.
        deviceAdapter.notifyDataSetChanged();
    }

}
