/*
 * Turns the buttons, colour picker, swatches and sliders on this page into commands for the
 * current emitter. Each command is wrapped in a Packet inside an Emitter.StickyEvent and posted on
 * EventBus, and nothing is posted when DataManager has no emitter. The power and light buttons
 * send power commands with offset 0 for a click, 1 for a long click and 2 for a hold of 3000 ms.
 * Holds are found by handler messages from onTouch that set flags in the shared tap map, which
 * holdLoop polls and onPause clears. The controls are redrawn from the bulb's state on resume and
 * on every UpdateUIEvent.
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
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.zalsano.rrd.audiobulb.DataManager;
import com.zalsano.rrd.audiobulb.R;
import com.zalsano.rrd.audiobulb.data.Packet;
import com.zalsano.rrd.audiobulb.databinding.FragmentColorBinding;
import com.zalsano.rrd.audiobulb.event.Event;
import com.zalsano.rrd.audiobulb.event.TapEvent;
import com.zalsano.rrd.audiobulb.service.Emitter;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Control page for the emitter held by DataManager: power and light buttons, colour picker,
 * swatches, and volume and brightness sliders. It registers with EventBus in the constructor, so
 * UpdateUIEvent can reach it from then on, and unregisters in onDestroy.
 */
public class ColorFragment extends Fragment implements
        View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set in onCreateView and read by every listener and by updateLayout; it is not reset to null
     * anywhere here.
     */
    private FragmentColorBinding binding;
    /**
     * Keyed by view id, so only the two buttons put here have entries. getType() is the type byte
     * sent by transitPower, and isReadInfo() asks for the bulb's state to be read after the write:
     * not for power, yes for light.
     */
    private Map<Integer, TapEvent> tap;
    /**
     * Runs on the main looper, so tap is only read and written on the UI thread. Codes are
     * TapEvent's kPressMessage (press down), kReleaseMessage (release) and kProcessMessage (check
     * for a hold). The message object is a fresh TapEvent, and only its id and timestamp are read.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case TapEvent.kPressMessage:
                    TapEvent down = (TapEvent)msg.obj;
                    // Only the power and light views get this touch listener, so the id always has
                    // an entry in tap.
                    TapEvent data1 = tap.get(down.getId());
                    data1.setTriggered(true);
                    data1.setHold(false);
                    // The press time is copied from the touch event, so holdLoop measures from the
                    // press and not from when this message ran.
                    data1.setLastTimestamp(down.getLastTimestamp());
                    // Posts the first hold check (code 3) 100 ms after the press; holdLoop posts
                    // the next ones while a button is down and not yet held.
                    handler.sendMessageDelayed(Message.obtain(handler, TapEvent.kProcessMessage), 100);
                    break;
                case TapEvent.kReleaseMessage:
                    TapEvent input = (TapEvent)msg.obj;
                    TapEvent data = tap.get(input.getId());
                    // With triggered cleared, holdLoop skips this button and does not queue
                    // another check for it.
                    data.setTriggered(false);
                    data.setHold(false);
                    break;
                case TapEvent.kProcessMessage:
                    holdLoop();
                    break;
            }
        }
    };

    public ColorFragment() {
        EventBus.getDefault().register(this);
        // Both entries live as long as the fragment and are changed in place by the handler,
        // holdLoop and onPause, never replaced.
        tap = new HashMap<Integer, TapEvent>() {{
                put(R.id.iv_cl_power, new TapEvent((byte) 0, false));
                put(R.id.iv_cl_light, new TapEvent((byte) 1, true));
            }};
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentColorBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each button gets click, long-click and touch listeners; onTouch returns false, so the
        // view still runs its own click and long-click handling after it.
        binding.ivClLight.setOnClickListener(this);
        binding.ivClLight.setOnLongClickListener(this);
        binding.ivClLight.setOnTouchListener(this);
        binding.ivClPower.setOnClickListener(this);
        binding.ivClPower.setOnLongClickListener(this);
        binding.ivClPower.setOnTouchListener(this);

        binding.colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                if (fromUser) {
                    // getArgb gives alpha, red, green, blue in that order, so indices 1 to 3 drop
                    // alpha; for 0xFF4C9FFE they are 76, 159, 254.
                    int[] colors = envelope.getArgb();
                    Emitter emitter = DataManager.shared().getEmitter();
                    // The log comes before the null check, so a colour is logged even when there
                    // is no emitter.
                    Log.d("Color", envelope.getHexCode());
                    if (emitter == null) { return; }
                    // Casting 0 to 255 into a byte keeps the bits, so 254 is sent as -2.
                    Packet.Directive.ColorCmd cmd = new Packet.Directive.ColorCmd((byte) colors[1], (byte) colors[2], (byte) colors[3]);
                    Packet packet = new Packet(cmd);
                    // false means the bulb's state is not read back after a colour write.
                    Emitter.StickyEvent event = new Emitter.StickyEvent(emitter, packet, false);
                    EventBus.getDefault().post(event);
                }
            }
        });
        binding.speakerSeekbar.setOnSeekBarChangeListener(this);
        binding.lightSeekbar.setOnSeekBarChangeListener(this);

        // All six swatches share setLampColor, which picks the colour by the clicked view's id.
        binding.colorPure0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLampColor(view);
            }
        });
        binding.colorPure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLampColor(view);
            }
        });
        binding.colorPure2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLampColor(view);
            }
        });
        binding.colorPure3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLampColor(view);
            }
        });
        binding.colorPure4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLampColor(view);

            }
        });
        binding.colorPure5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLampColor(view);
            }
        });
    }

    private void setLampColor(View v) {
        // ARGB values with full alpha, indexed in the same order as the swatch ids below.
        int[] colorList = new int[] {
                0xFFFF2E57,
                0xFFFF8C34,
                0xFFFFED4A,
                0xFF00EEB5,
                0xFF4C9FFE,
                0xFF1A7B9E,
        };
        int color = 0;
        switch (v.getId()){
            case R.id.color_pure_0:
                color = colorList[0];
                break;
            case R.id.color_pure_1:
                color = colorList[1];
                break;
            case R.id.color_pure_2:
                color = colorList[2];
                break;
            case R.id.color_pure_3:
                color = colorList[3];
                break;
            case R.id.color_pure_4:
                color = colorList[4];
                break;
            case R.id.color_pure_5:
                color = colorList[5];
                break;
            default:
                // An id that is not a swatch returns here, before the picker moves or anything is
                // sent.
                return;
        }
        try {
            // The exception is caught and printed, so a failed picker update still lets the
            // command below be sent.
            binding.colorPickerView.selectByHsvColor(color);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Emitter emitter = DataManager.shared().getEmitter();
        if (emitter == null) { return; }
        // Shifts and masks pull out red, green and blue; 0xFFFF8C34 gives 0xFF, 0x8C, 0x34, sent
        // as bytes -1, -116, 52.
        Packet.Directive.ColorCmd cmd = new Packet.Directive.ColorCmd((byte) ((color >> 16) & 0xFF), (byte) ((color >> 8) & 0xFF), (byte) (color & 0xFF));
        Packet packet = new Packet(cmd);
        Emitter.StickyEvent event = new Emitter.StickyEvent(emitter, packet, false);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLayout();
    }

    /**
     * The bulb's flags are compared with 1, so any other value takes the else branch.
     */
    private void updateLayout() {
        Emitter emitter = DataManager.shared().getEmitter();
        if (emitter == null) { return; }
        // The power button is enabled only when is_soft_off is 1; its background then follows
        // onoff, and otherwise the disabled drawable is shown.
        if (emitter.getBulb().getIs_soft_off() == 1) {
            binding.ivClPower.setEnabled(true);
            if (emitter.getBulb().getOnoff() == 1) {
                binding.ivClPower.setBackground(getResources().getDrawable(R.drawable.lamp_cold));
            } else {
                binding.ivClPower.setBackground(getResources().getDrawable(R.drawable.power_onoff));
            }
        } else {
            binding.ivClPower.setEnabled(false);
            binding.ivClPower.setBackground(getResources().getDrawable(R.drawable.power_onoff_disabled));
        }
        if (emitter.getBulb().getState() == 1) {
            binding.ivClLight.setBackground(getResources().getDrawable(R.drawable.lamp_warm));
        } else {
            binding.ivClLight.setBackground(getResources().getDrawable(R.drawable.lamp_cold));
        }
        if (emitter.getBulb().getIs_white_adjust() == 1) {
            binding.lightSeekbar.setEnabled(true);
            // Progress is set only when it differs; a programmatic setProgress reaches only the
            // empty onProgressChanged, so syncing never sends a command.
            if (binding.lightSeekbar.getProgress() != emitter.getBulb().getBrightness()) { binding.lightSeekbar.setProgress(emitter.getBulb().getBrightness()); }
        } else {
            // While disabled, the brightness slider keeps its old progress and is not synced.
            binding.lightSeekbar.setEnabled(false);
        }
        // Volume is synced whatever the bulb's flags are.
        if (binding.speakerSeekbar.getProgress() != emitter.getBulb().getVolume()) { binding.speakerSeekbar.setProgress(emitter.getBulb().getVolume()); }
    }

    /**
     * Callers pass offset 0 for a click, 1 for a long click and 2 for a hold.
     */
    private void transitPower(byte type, byte offset, boolean readInfo) {
        Emitter emitter = DataManager.shared().getEmitter();
        if (emitter == null) { return; }
        Packet.Directive.PowerCmd cmd = new Packet.Directive.PowerCmd(type, offset);
        Packet packet = new Packet(cmd);
        Emitter.StickyEvent event = new Emitter.StickyEvent(emitter, packet, readInfo);
        EventBus.getDefault().post(event);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void OnUpdateUIEvent(Event.UpdateUIEvent data) {
        // Before the view exists there is nothing to update; onResume does it.
        if (binding != null) {
            updateLayout();
        }
    }

    @Override
    public void onClick(View v) {
        transitPower(tap.get(v.getId()).getType(), (byte) 0, tap.get(v.getId()).isReadInfo());
        Log.d("Button", "Click");
    }

    @Override
    public boolean onLongClick(View v) {
        Log.d("Button", "LongClick");
        transitPower(tap.get(v.getId()).getType(), (byte) 1, tap.get(v.getId()).isReadInfo());
        // Returning true consumes the long press, so onClick does not also fire for it; a press
        // kept down to 3000 ms sends offset 1 first and offset 2 later from holdLoop.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Actions other than down and up reach neither case, and the obtained message is never
        // sent.
        final TapEvent input = new TapEvent();
        Message msg = Message.obtain();
        msg.obj = input;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("Button", "Down");
                input.setId(v.getId());
                input.setLastTimestamp(SystemClock.uptimeMillis());
                input.setTriggered(true);
                msg.what = TapEvent.kPressMessage;
                handler.sendMessage(msg);
                break;
            case MotionEvent.ACTION_UP:
                Log.d("Button", "Up");
                input.setId(v.getId());
                input.setTriggered(false);
                msg.what = TapEvent.kReleaseMessage;
                handler.sendMessage(msg);
                break;
        }
        // false lets the view go on to its click and long-click handling.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in the constructor.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing both flags means a press still down at pause cannot later fire a hold; the next
        // holdLoop run finds nothing triggered and stops polling.
        for (Map.Entry<Integer, TapEvent> entry: tap.entrySet()) {
            entry.getValue().setHold(false);
            entry.getValue().setTriggered(false);
        }
    }

    private void holdLoop() {
        // When both buttons are down, the first entry queues the next check and the second sees it
        // already queued, so only one check is pending at a time.
        for (Map.Entry<Integer, TapEvent> entry: tap.entrySet()) {
            if (entry.getValue().isTriggered() && !entry.getValue().isHold()) {
                // Same clock as the timestamp stored on ACTION_DOWN. A hold needs 3000 ms or more
                // since the press, and is sent once.
                if (SystemClock.uptimeMillis() - entry.getValue().getLastTimestamp() >= 3000) {
                    // Setting hold ends polling for this button until a new press clears it.
                    entry.getValue().setHold(true);
                    transitPower(entry.getValue().getType(), (byte) 2, entry.getValue().isReadInfo());
                    Log.d("Button", "Hold");
                } else if (!handler.hasMessages(TapEvent.kProcessMessage)) {
                    handler.sendMessageDelayed(Message.obtain(handler, TapEvent.kProcessMessage), 100);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Emitter emitter = DataManager.shared().getEmitter();
        int progress = seekBar.getProgress();
        Log.d("Seekbar", "Volume:" + seekBar.getId() + ":" + progress);
        if (emitter == null) { return; }
        Packet packet;
        // Any slider other than the speaker one is treated as brightness; only the two sliders
        // registered above call this.
        if (seekBar.getId() == R.id.speaker_seekbar) {
            Packet.Directive.VolumeSliderCmd cmd = new Packet.Directive.VolumeSliderCmd((byte) progress);
            packet = new Packet(cmd);
            Log.d("Seekbar", "Volume:" + progress);
        } else {
            Packet.Directive.BrightnessCmd cmd = new Packet.Directive.BrightnessCmd((byte) progress);
            packet = new Packet(cmd);
            Log.d("Seekbar", "Brightness:" + progress);
        }
        Emitter.StickyEvent event = new Emitter.StickyEvent(emitter, packet, false);
        EventBus.getDefault().post(event);
    }
}
