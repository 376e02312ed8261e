/*
 * Shows a remote control with either a 21-key or a 24-key grid. Each key sends its type byte and a
 * press state as a RemoterCmd packet, wrapped in Emitter.StickyEvent and posted on EventBus. A
 * click sends state 0, a long click sends state 1, and a key held for 3000 ms sends state 2. Touch
 * down and touch up become messages to a main-thread Handler, which marks the key's shared entry
 * in tap; holdLoop then polls those entries to find held keys. Which grid shows comes from
 * last_key_type, set by device feedback events or from the bulb in onResume.
 */
package com.zalsano.rrd.audiobulb.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.zalsano.rrd.audiobulb.DataManager;
import com.zalsano.rrd.audiobulb.R;
import com.zalsano.rrd.audiobulb.data.Packet;
import com.zalsano.rrd.audiobulb.databinding.FragmentRemoterBinding;
import com.zalsano.rrd.audiobulb.event.TapEvent;
import com.zalsano.rrd.audiobulb.service.Emitter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoterFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    FragmentRemoterBinding binding;

    /**
     * Layout selector: 0 shows the 24-key grid and any other value shows the 21-key grid. It
     * starts at 0, so the 24-key grid shows until feedback or the bulb says otherwise.
     */
    private byte last_key_type = 0;

    // kPressMessage: key down, kReleaseMessage: key up, kProcessMessage: check for held keys
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper in the order messages were sent, so a key's press is always
            // handled before its release.
            switch (msg.what){
                case TapEvent.kPressMessage:{
                    // The message's TapEvent only carries the id and timestamp. The key's state
                    // lives in its entry in tap, which holdLoop reads later.
                    TapEvent event = (TapEvent) msg.obj;
                    TapEvent e = tap.get(event.getId());
                    e.setTriggered(true);
                    // Clearing hold lets a new press of the same key send its own state 2 after
                    // another 3000 ms.
                    e.setHold(false);
                    e.setLastTimestamp(event.getLastTimestamp());
                    // The first hold check is queued 100 ms after each key-down; holdLoop queues
                    // the next ones while a key is down and not yet held.
                    Message message = Message.obtain(handler, TapEvent.kProcessMessage);
                    handler.sendMessageDelayed(message, 100);
                    break;

                }
                case TapEvent.kReleaseMessage: {
                    TapEvent event = (TapEvent) msg.obj;
                    TapEvent e = tap.get(event.getId());
                    // Clearing triggered makes holdLoop skip this key, so a check that is still
                    // queued finds nothing to do for it.
                    e.setTriggered(false);
                    e.setHold(false);
                    break;
                }
                case TapEvent.kProcessMessage:{
                    holdLoop();
                    break;
                }
            }
        }
    };

    /**
     * Maps each button view id to the TapEvent whose getType and isReadInfo values go with that
     * key's commands, and holds the key's triggered, hold and timestamp state. Both grids number
     * their types from 0, so the type alone does not show which grid a key belongs to.
     */
    private Map<Integer, TapEvent> tap;

    public RemoterFragment() {
        // Registered in the constructor, so OnDevFeedback can arrive before the view exists. That
        // handler lays the keys out only once the view exists. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Only keys 21_0, 24_2 and 24_3 are built with a second argument of true. Whatever
        // isReadInfo returns for a key is passed with each of its commands.
        tap = new HashMap<Integer, TapEvent>() {{
            put(R.id.key_21_0, new TapEvent((byte) 0, true));
            put(R.id.key_21_1, new TapEvent((byte) 1));
            put(R.id.key_21_2, new TapEvent((byte) 2));
            put(R.id.key_21_3, new TapEvent((byte) 3));
            put(R.id.key_21_4, new TapEvent((byte) 4));
            put(R.id.key_21_5, new TapEvent((byte) 5));
            put(R.id.key_21_6, new TapEvent((byte) 6));
            put(R.id.key_21_7, new TapEvent((byte) 7));
            put(R.id.key_21_8, new TapEvent((byte) 8));
            put(R.id.key_21_9, new TapEvent((byte) 9));
            put(R.id.key_21_10, new TapEvent((byte) 10));
            put(R.id.key_21_11, new TapEvent((byte) 11));
            put(R.id.key_21_12, new TapEvent((byte) 12));
            put(R.id.key_21_13, new TapEvent((byte) 13));
            put(R.id.key_21_14, new TapEvent((byte) 14));
            put(R.id.key_21_15, new TapEvent((byte) 15));
            put(R.id.key_21_16, new TapEvent((byte) 16));
            put(R.id.key_21_17, new TapEvent((byte) 17));
            put(R.id.key_21_18, new TapEvent((byte) 18));
            put(R.id.key_21_19, new TapEvent((byte) 19));
            put(R.id.key_21_20, new TapEvent((byte) 20));
            put(R.id.key_24_0, new TapEvent((byte) 0));
            put(R.id.key_24_1, new TapEvent((byte) 1));
            put(R.id.key_24_2, new TapEvent((byte) 2, true));
            put(R.id.key_24_3, new TapEvent((byte) 3, true));
            put(R.id.key_24_4, new TapEvent((byte) 4));
            put(R.id.key_24_5, new TapEvent((byte) 5));
            put(R.id.key_24_6, new TapEvent((byte) 6));
            put(R.id.key_24_7, new TapEvent((byte) 7));
            put(R.id.key_24_8, new TapEvent((byte) 8));
            put(R.id.key_24_9, new TapEvent((byte) 9));
            put(R.id.key_24_10, new TapEvent((byte) 10));
            put(R.id.key_24_11, new TapEvent((byte) 11));
            put(R.id.key_24_12, new TapEvent((byte) 12));
            put(R.id.key_24_13, new TapEvent((byte) 13));
            put(R.id.key_24_14, new TapEvent((byte) 14));
            put(R.id.key_24_15, new TapEvent((byte) 15));
            put(R.id.key_24_16, new TapEvent((byte) 16));
            put(R.id.key_24_17, new TapEvent((byte) 17));
            put(R.id.key_24_18, new TapEvent((byte) 18));
            put(R.id.key_24_19, new TapEvent((byte) 19));
            put(R.id.key_24_20, new TapEvent((byte) 20));
            put(R.id.key_24_21, new TapEvent((byte) 21));
            put(R.id.key_24_22, new TapEvent((byte) 22));
            put(R.id.key_24_23, new TapEvent((byte) 23));
        }};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentRemoterBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All 45 buttons get click, long-click and touch listeners. The touch listener returns
        // false, so the button's own click and long-click detection still runs alongside the hold
        // tracking.
        ImageButton[] buttons = {
                binding.key210, binding.key211, binding.key212, binding.key213, binding.key214,
                binding.key215, binding.key216, binding.key217, binding.key218, binding.key219,
                binding.key2110, binding.key2111, binding.key2112, binding.key2113, binding.key2114,
                binding.key2115, binding.key2116, binding.key2117, binding.key2118, binding.key2119,
                binding.key2120,
                binding.key240, binding.key241, binding.key242, binding.key243, binding.key244,
                binding.key245, binding.key246, binding.key247, binding.key248, binding.key249,
                binding.key2410, binding.key2411, binding.key2412, binding.key2413, binding.key2414,
                binding.key2415, binding.key2416, binding.key2417, binding.key2418, binding.key2419,
                binding.key2420, binding.key2421, binding.key2422, binding.key2423,
        };
        for (ImageButton i : buttons) {
            i.setOnClickListener(this);
            i.setOnLongClickListener(this);
            i.setOnTouchListener(this);
        }
        UpdateKeyLayout();
    }
    /**
     * Reads the key type from the current emitter's bulb and redraws only when it has changed.
     * With no emitter, the layout stays as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        Emitter emitter = DataManager.shared().getEmitter();
        if (emitter != null) {
            if (this.last_key_type != emitter.getBulb().getIs_remote_21key()) {
                last_key_type = emitter.getBulb().getIs_remote_21key();
                UpdateKeyLayout();
            }
        }
    }

    /**
     * Unregistering here rather than in onDestroyView pairs it with the constructor's
     * registration, so feedback keeps updating last_key_type while the view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing when DataManager has no emitter, so taps made then are dropped. Otherwise it
     * builds a RemoterCmd from type and state, wraps it in a Packet, and posts it as a StickyEvent
     * along with readInfo.
     */
    private void transitRemote(byte type, byte state, boolean readInfo) {
        Emitter emitter = DataManager.shared().getEmitter();
        if (emitter == null) return;
        Packet.Directive.RemoterCmd remoter = new Packet.Directive.RemoterCmd(type, state);
        Packet msg = new Packet(remoter);
        Emitter.StickyEvent event = new Emitter.StickyEvent(emitter, msg, readInfo);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        Log.d("Button", "Click");
        transitRemote(tap.get(v.getId()).getType(), (byte) 0, tap.get(v.getId()).isReadInfo());
    }

    /**
     * Returning true consumes the long click, so the framework does not also call onClick when the
     * finger lifts. State 1 is sent once per long press.
     */
    @Override
    public boolean onLongClick(View v) {
        Log.d("Button", "Long");
        transitRemote(tap.get(v.getId()).getType(), (byte) 1, tap.get(v.getId()).isReadInfo());
        return true;
    }

    /**
     * Only ACTION_DOWN and ACTION_UP reach the handler, and returning false leaves the normal
     * click handling in place. For a key pressed at 10000 ms, the long click sends state 1 soon
     * after, a check at about 13000 sends state 2, and lifting the finger clears the entry.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TapEvent tapEvent = new TapEvent();
        Message msg = Message.obtain();
        msg.obj = tapEvent;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                Log.d("Button", "Down");
                tapEvent.setId(v.getId());
                // uptimeMillis is the clock holdLoop compares against, so the 3000 ms hold is
                // measured on a single clock that wall-clock changes do not move.
                tapEvent.setLastTimestamp(SystemClock.uptimeMillis());
                tapEvent.setTriggered(true);
                msg.what = TapEvent.kPressMessage;
                handler.sendMessage(msg);
                break;
            }
            case MotionEvent.ACTION_UP:{
                Log.d("Button", "Up");
                tapEvent.setId(v.getId());
                tapEvent.setTriggered(false);
                msg.what = TapEvent.kReleaseMessage;
                handler.sendMessage(msg);
                break;
            }
        }
        return false;
    }

    /**
     * GONE also takes the hidden grid out of the layout, so only the chosen grid takes up space.
     */
    private void UpdateKeyLayout() {
        if (last_key_type == 0) {
            binding.remoteLl24.setVisibility(View.VISIBLE);
            binding.remoteLl21.setVisibility(View.GONE);
        }else{
            binding.remoteLl24.setVisibility(View.GONE);
            binding.remoteLl21.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread because it may touch views. A feedback event with the same key type
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDevFeedback(Packet.Directive.DevFeedback feedback) {
        // Before the view exists only the stored type changes; onViewCreated applies it.
        if (last_key_type != feedback.getKey_type())
        {
            last_key_type = feedback.getKey_type();
            if (binding != null) {
                UpdateKeyLayout();
            }
        }
    }

    /**
     * Called for each kProcessMessage. A pending check is queued only when none already is, so
     * several keys down at once share one 100 ms poll. Once no key is down and unheld, nothing new
     * is queued and the polling stops.
     */
    private void holdLoop() {
        for (Map.Entry<Integer, TapEvent> entry: tap.entrySet()) {
            if (entry.getValue().isTriggered() && !entry.getValue().isHold()) {
                // A key still down 3000 ms after its key-down sends state 2, once. For example, a
                // key down at 10000 and checked at 13000 differs by 3000, which qualifies.
                if (SystemClock.uptimeMillis() - entry.getValue().getLastTimestamp() >= 3000) {
                    // Setting hold before sending keeps later checks from sending state 2 again
                    // for the same press.
                    entry.getValue().setHold(true);
                    transitRemote(entry.getValue().getType(), (byte) 2, entry.getValue().isReadInfo());
                    Log.d("Button", "Hold");
                } else if (!handler.hasMessages(TapEvent.kProcessMessage)) {
                    handler.sendMessageDelayed(Message.obtain(handler, TapEvent.kProcessMessage), 100);
                }
            }

        }
    }
}
