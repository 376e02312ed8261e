/*
 * Keeps a Bluetooth LE bulb connection alive. A one-second ticker started by setup() alternates
 * timed scans with reconnect attempts. Scan hits are filtered to bulb advertisements and are
 * either forwarded to the UI or matched against a requested MAC, and a matched device becomes the
 * launcher that establish() connects. Much of the input arrives as EventBus events, such as
 * sniffer requests, collapse requests, app background or foreground changes and Bluetooth on or
 * off. The handlers share the mutable fields scanMatchType, pendingEmitter and launcher across the
 * main, io and background threads. Once connected, reads and notifications from the reader
 * characteristic pass through resolve() into DevFeedback events that update the current emitter's
 * Bulb, and StickyEvent packets are written to the writer characteristic by transit(); setup()
 * must run before scanStart() or establish(), because both use rxBleClient, which shutdown()
 * clears.
 */
package com.zalsano.rrd.audiobulb.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Binder;
import android.os.ParcelUuid;
import android.util.Log;

import com.zalsano.rrd.audiobulb.DataManager;
import com.zalsano.rrd.audiobulb.data.Bulb;
import com.zalsano.rrd.audiobulb.data.Packet;
import com.zalsano.rrd.audiobulb.event.Event;
import com.jakewharton.rx.ReplayingShare;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Provider extends Binder {

    final static String dp4Tag="dp4";
    private final Context context;

    /**
     * Guards setup() and shutdown() with compare-and-set so each runs once per on/off cycle; the
     * ticker does nothing while it is false.
     */
    private AtomicBoolean booting = new AtomicBoolean(false);
    /**
     * Becomes true at the first scanStart() after setup and false on shutdown; the ticker only
     * tries reconnecting the launcher instead of scanning once it is true.
     */
    private AtomicBoolean toggle = new AtomicBoolean(false);

    private BluetoothAdapter adapter = null;

    /**
     * scanStart() asks start() before scanning and calls revoke() if the scan then does not begin,
     * and scanFinish() calls stop().
     */
    private BleScanDP4Limiter dp4Limiter = new BleScanDP4Limiter();

    /**
     * True from a successful scanStart() until scanFinish(); both flip it with compare-and-set, so
     * a second start or finish does nothing.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);

    /**
     * Ticker counter, zeroed by scanStart() and scanFinish(), that times both how long a scan runs
     * and the gap before the next one.
     */
    private AtomicInteger scanCount = new AtomicInteger(0);


    /**
     * 0 drops scan results, 1 forwards results to the UI (only the pending MAC's if one is set),
     * and any other value adopts the hit matching pendingEmitter as the launcher; set by sniffer
     * events and reset to 1 by collapses.
     */
    private int scanMatchType = 1;

    /**
     * False while the app is in the background; the ticker then still counts but neither scans nor
     * reconnects.
     */
    private boolean isAllow=true;

    public Provider(Context context) {
        this.context=context;
        EventBus.getDefault().register(this);
        BluetoothManager bluetoothManager =   (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if(bluetoothManager!=null)
            this.adapter = bluetoothManager.getAdapter();
    }

    /**
     * Null until setup() and again after shutdown().
     */
    private RxBleClient rxBleClient;


    /**
     * Unregisters from EventBus only; the ticker and any scan keep running unless shutdown() has
     * run.
     */
    public void destroy(){
        EventBus.getDefault().unregister(this);
    }

    ///////////////////////////////////直接扫描///////////////////////

    private void active()  {
        // A fresh client on each setup, since shutdown() drops the old one.
        rxBleClient = RxBleClient.create(context);
        scanRuler();
    }

    public void setup(){

        // Repeated calls while already booted return without creating a second client or ticker.
        if(!booting.compareAndSet(false,true))
            return;
        active();
    }

    private void shutdown(){
        if(!booting.compareAndSet(true,false))
            return;

        // Stops any running scan before the ticker and client go away, so no scan outlives the
        // client that started it.
        scanFinish();

        unscanRuler();

        rxBleClient = null;

        toggle.set(false);

    }

    /**
     * Used when Bluetooth turns on; if not booted, shutdown() returns at once and only setup()
     * acts.
     */
    public void resetup(){
        shutdown();
        setup();
    }


    public boolean isAllow() {
        return isAllow;
    }

    public void setAllow(boolean allow) {
        isAllow = allow;
    }

    /**
     * Posted by the scan error callback; it carries no data.
     */
    static class ScanExceptionEvent{

    }


    /**
     * Ends the failed scan through scanFinish(), which also stops the limiter and zeroes the tick
     * counter.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnEvent(ScanExceptionEvent event){
        scanFinish();
    }


    /**
     * Subscription of the current scan; null when no scan runs.
     */
    private Disposable scanDisposable;

    public void scanFinish()  {

        // Only the call that turns scanning off proceeds, so a second call from the error event or
        // the ticker does nothing.
        if(!scanning.compareAndSet(true,false))
            return;

        Log.d(dp4Tag,"finish scanning:"+scanCount.get());

        // A scan that fails inside subscribe gets here before scanStart has stored its Disposable.
        if(scanDisposable!=null)
            scanDisposable.dispose();
        scanDisposable=null;

        dp4Limiter.stop();

        scanCount.set(0);
    }

    /**
     * Holds the one-second ticker subscription.
     */
    private CompositeDisposable scanWorker=new CompositeDisposable();


    private void unscanRuler(){
        scanWorker.dispose();
        // Replaced after dispose because a disposed CompositeDisposable disposes anything added
        // later, which would stop the next ticker at once.
        scanWorker=new CompositeDisposable();
    }

    /**
     * Device requested by a sniffer event and awaited from a scan; in match mode a scan hit with
     * the same MAC becomes the launcher.
     */
    private Emitter.PendingEmitter pendingEmitter;

    /**
     * Device that launcherTry() connects; a background dispose keeps the field, so launcherTry()
     * can pick it up again.
     */
    private Emitter launcher;

    private void launcherTry(){
        if(!isAllow())
            return;
        // Skips a launcher whose connection attempt is already subscribed, which establish() marks
        // with setPending(true).
        if(launcher!=null&&!launcher.isPending())
         this.establish(launcher);
    }

    // Runs once per second: stops a scan after 7 ticks, otherwise restarts scanning or reconnects the launcher
    private void scanRulerExecute(){
        if(!booting.get())
            return;

        // Trace: scanStart() zeroes the count, ticks 1 to 7 keep the scan running and tick 8 ends
        // it; scanFinish() zeroes it again, tick 1 is skipped and tick 2 starts the next scan, so
        // scans of about eight seconds alternate with two-second gaps.
        int cur=scanCount.incrementAndGet();

        // The count still advances in the background, so on return to the foreground the next tick
        // is usually already past the cur<=1 gap check.
        if(!isAllow())
            return;

        if(scanning.get()){
            // A finished scan is followed straight away by a connection attempt for the launcher,
            // if one is set.
            if(cur>7){
                scanFinish();
                this.launcherTry();
            }
            return;
        }

        if(cur<=1)
            return;

        // Outside browse mode, with nothing awaited and at least one scan done since setup, the
        // tick tries to connect the launcher instead of scanning.
        if(scanMatchType!=1&&pendingEmitter==null&&toggle.get()){
            this.launcherTry();
            return;
        }

        scanStart();
    }

    private void scanRuler(){

        // observeOn moves each tick to the io scheduler, and doOnSubscribe registers the
        // subscription in scanWorker so unscanRuler() can stop it.
        Observable.interval( 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.newThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        scanWorker.add(disposable);
                    }
                })
                .subscribe(new Consumer<Long>() {
                      @Override
                      public void accept(Long aLong) throws Exception {
                          scanRulerExecute();
                      }
                  }
                );
    }


    public void scanStart()  {
        // Without both runtime permissions, the client is posted in a BLERuntimeEvent and no scan
        // starts.
        if(!rxBleClient.isConnectRuntimePermissionGranted() || !rxBleClient.isScanRuntimePermissionGranted()){
            EventBus.getDefault().post(new Event.BLERuntimeEvent(rxBleClient));
            return;
        }

        if (!dp4Limiter.start()) {
            return;
        }

        // A scan already running means the limiter grant just taken is not needed, so it is
        // revoked.
        if(!scanning.compareAndSet(false,true)) {
            dp4Limiter.revoke();
            return;
        }

        Log.d(dp4Tag,"start scanning:"+scanCount.get());

        // Restarts the tick count so the ticker ends this scan eight ticks later.
        scanCount.set(0);
        toggle.set(true);
        // Hits are filtered twice, first by the advertised service UUID in the platform filter,
        // then by the raw scan record bytes in Bulb.IsBulbSignal; results are handled on a new
        // thread.
        scanDisposable=rxBleClient.scanBleDevices(
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .build(),
                new ScanFilter.Builder().setServiceUuid(new ParcelUuid(Event.UUID_FILTER)).build()
        ) .filter(new Predicate<ScanResult>() {
                    @Override
                    public boolean test(ScanResult scanResult) throws Exception {
                        return Bulb.IsBulbSignal(scanResult.getScanRecord().getBytes());
                    }
                }).observeOn(Schedulers.newThread())
                .subscribe(
                        new Consumer<ScanResult>() {
                            @Override
                            public void accept(ScanResult scanResult) throws Exception {
                                    onScanResult(scanResult);
                            }
                        },
                       new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) throws Exception {
                               Log.d(dp4Tag,"异常来自于扫描方法__:"+throwable);
                               // The error goes through EventBus, so scanFinish() runs from the
                               // event handler rather than inside this callback.
                               EventBus.getDefault().post(new ScanExceptionEvent());
                           }
                       }
                );

    }

    /**
     * Called directly from onScanResult for each filtered hit, not through EventBus.
     */
    private void OnScanFetchEvent(Emitter.ScanFetchEvent e){
        if(scanMatchType==0)
            return;

        Emitter emitter=e.getEmitter();
        Log.d(dp4Tag,"scanFetch:"+emitter.getMac()+",state:"+emitter.getDevice().getConnectionState().toString());
        if(scanMatchType==1) {
            // Browse mode: with a pending device, only hits for its MAC reach the UI; without one,
            // every hit does.
            if (pendingEmitter != null) {
                if (pendingEmitter.getEmitter().getMac().equalsIgnoreCase(emitter.getMac()))
                    EventBus.getDefault().post(new Emitter.UIScanFetchEvent(emitter));
            } else
                EventBus.getDefault().post(new Emitter.UIScanFetchEvent(emitter));
            return;
        }

        // Match mode: hits for other MACs, or any hit while nothing is pending, are ignored.
        if(pendingEmitter==null ||
                !pendingEmitter.getEmitter().getMac().equalsIgnoreCase(emitter.getMac()) )
            return;
        // The hit becomes the launcher before the old one is disposed; with pendingEmitter now
        // null, the end of the scan or a later tick connects it.
        Emitter tmp=launcher;
        launcher=emitter;
        pendingEmitter=null;
        if(tmp!=null){
            tmp.dispose();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnWrapEmitterEvent(Emitter.UIWrapEmitterEvent e){
        // A non-null emitter makes it current; null clears the current one.
        Emitter emitter = e.getEmitter();
        Emitter present = DataManager.shared().getEmitter();
        if(emitter!=null){
            // Nothing happens if the same MAC is already current and connected.
            if(present==null||!emitter.getMac().equalsIgnoreCase(present.getMac())
                    ||!present.isEstablish()) {
                DataManager.shared().setEmitter(emitter);
                // launcher is set before the sniffer event is posted, so OnSnifferEvent finds a
                // launcher with the pending MAC and returns without starting a scan itself.
                launcher=emitter;

                Emitter.PendingEmitter pending=new Emitter.PendingEmitter();
                pending.setEmitter(emitter);

                EventBus.getDefault().post(new Emitter.SnifferEvent(true, 2,pending));

            }
        }else{
            DataManager.shared().setEmitter(null);
            if(launcher!=null){
                // Collapsing with the all flag clears pending, launcher and scan state through
                // collapseAll().
                EventBus.getDefault().post(new Emitter.UICollapseEvent(launcher,true));
                EventBus.getDefault().post(new Event.UpdateUIEvent());
            }
        }
    }



    /**
     * Posted by establish() when the device disconnects; disposing the emitter ends the
     * subscriptions it holds.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnCollapseEvent(Emitter.CollapseEvent e){
        Emitter emitter=e.getEmitter();
        emitter.dispose();
        Log.d(dp4Tag,"collapse:"+emitter.getMac());
    }

    private void onScanResult(ScanResult result)  {
        if(scanMatchType==0)
            return;
        // Each result gets a new Emitter wrapper, even for a MAC seen before.
        Emitter emitter=Emitter.create(result);
        OnScanFetchEvent(new Emitter.ScanFetchEvent(emitter));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnUICollapseEvent(Emitter.UICollapseEvent e){
        Emitter emitter=e.getEmitter();
        if(e.isAll()){
            collapseAll();
        }else if(emitter!=null){
            collapse(emitter);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnSnifferEvent(Emitter.SnifferEvent e){

        // Turning sniffing off drops the awaited device and switches to match mode, so later hits
        // are ignored until a new pending device is set.
        if(!e.isOn()) {
            scanMatchType=2;
            pendingEmitter=null;
            return;
        }
        // With Bluetooth disabled, the mode is left unchanged and a BLERuntimeEvent is posted
        // instead.
        if(adapter!=null&&!adapter.isEnabled()){
            EventBus.getDefault().post(new Event.BLERuntimeEvent(rxBleClient));
            return;
        }
        scanMatchType=e.getType();
        Emitter.PendingEmitter pending=e.getPending();

        Emitter tmp=launcher;
        if(scanMatchType==1 ||
                scanMatchType==2){
            if(pending!=null) {
                // The requested device is already the launcher, so no scan starts, and the pending
                // request is cleared only if a connection object exists.
                if(tmp!=null&&tmp.getMac().equalsIgnoreCase(pending.getEmitter().getMac())) {
                    if(tmp.getRxBleConnection()!=null)
                       pendingEmitter = null;
                    return;
                }
            } else if(scanMatchType==1 &&
                    tmp!=null) {
               // Browsing with no target disconnects the launcher but keeps the field, so
               // launcherTry() can pick it up after a scan.
               tmp.dispose();
           }

        }

        // Every other case stores the request, null included, and starts a scan at once rather
        // than waiting for the ticker.
        pendingEmitter=pending;
        scanStart();

    }



    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnBackForeEvent(Event.AppBackForeEvent e){
        setAllow(!e.isBackground());

        if(e.isBackground()) {
            // Going to the background disconnects the launcher without clearing it; isAllow is
            // already false, so the ticker does not reconnect it until the app returns to the
            // foreground.
            Emitter tmp=launcher;
            if(tmp!=null){
                tmp.dispose();
            }
        }

        Log.d(dp4Tag,"AppBackForeEvent="+e.isBackground());
    }

    private void collapseAll(){
        Emitter tmp=launcher;
        pendingEmitter=null;
        launcher=null;
        if(tmp!=null){
            tmp.setIs_connecting(false);
            tmp.setEstablish(false);
            tmp.dispose();
        }
        // Back to browse mode with the scan stopped; the ticker starts a new one two ticks later.
        scanMatchType=1;
        scanFinish();
    }

    private void collapse(Emitter emitter){
        // MACs are compared case-insensitively here and throughout.
        if(pendingEmitter!=null&&emitter.getMac().equalsIgnoreCase(pendingEmitter.getEmitter().getMac())){
            pendingEmitter=null;
            scanMatchType=1;
        }
        if(launcher!=null&&emitter.getMac().equalsIgnoreCase(launcher.getMac())){
            launcher=null;
        }
        // The emitter is disposed even when it matches neither field.
        emitter.dispose();
        Log.d(dp4Tag,"collapse:"+emitter.getMac());
    }



    //emitter establish
    private boolean establish(Emitter emitter){

        // An existing connection object means the link is up, so only EstablishEvent is posted
        // again.
        if(emitter.getRxBleConnection()!=null){
            EventBus.getDefault().post(new Emitter.EstablishEvent(emitter));
            return true;
        }

        // An emitter without a device is given one looked up by its MAC through rxBleClient.
        RxBleDevice device=emitter.getDevice();
        if(device==null){
          device=rxBleClient.getBleDevice(emitter.getMac());
          if(device==null)
              return false;
            emitter.setDevice(device);
          Log.d(dp4Tag,"establish reset device");
        }

        // Both subscriptions are added to the emitter, so disposing it stops state tracking and
        // drops the connection together.
        emitter.add(device.observeConnectionStateChanges().observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Marks the attempt as pending so launcherTry() does not start a second
                        // one.
                        emitter.setPending(true);
                        emitter.add(disposable);
                        Log.d(dp4Tag,"establish state doOnSub");
                    }
                })
                .subscribe(
                        new Consumer<RxBleConnection.RxBleConnectionState>() {
                            @Override
                            public void accept(RxBleConnection.RxBleConnectionState rxBleConnectionState) throws Exception {
                                switch (rxBleConnectionState){
                                    case CONNECTED:
                                        emitter.setEstablish(true);
                                        EventBus.getDefault().post(new Emitter.EstablishEvent(emitter));
                                        break;
                                    case DISCONNECTED:
                                        // A disconnect is handled on a background thread by
                                        // OnCollapseEvent, which disposes this emitter.
                                        emitter.setEstablish(false);
                                        EventBus.getDefault().post(new Emitter.CollapseEvent(emitter,null));
                                        break;
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(dp4Tag,"emiter connection state err:"+throwable.getMessage());
                            }
                        }
                )
        );


        // establishConnection(false) connects directly rather than by autoConnect, and
        // ReplayingShare hands the latest connection to any later subscriber of this shared
        // stream.
        emitter.add(device.establishConnection(false).compose(ReplayingShare.<RxBleConnection>instance())
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        emitter.add(disposable);
                        Log.d(dp4Tag,"establish connection doOnSub");
                    }
                })
                .subscribe(
                        new Consumer<RxBleConnection>() {
                            @Override
                            public void accept(RxBleConnection rxBleConnection) throws Exception {

                                rxBleConnection.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH,3,TimeUnit.SECONDS);
                                // Stored here so transit() and later establish() calls can see the
                                // link.
                                emitter.setRxBleConnection(rxBleConnection);

                                // Each notification from the reader characteristic is logged and
                                // decoded by resolve().
                                rxBleConnection.setupIndication(Event.UUID_READER)
                                        .subscribe(
                                                new Consumer<Observable<byte[]>>() {
                                                    @Override
                                                    public void accept(Observable<byte[]> observable) throws Exception {
                                                        observable.subscribe(new Consumer<byte[]>() {
                                                            @Override
                                                            public void accept(byte[] bytes) throws Exception {
                                                                Log.d(dp4Tag,"监听通知返回数据__:"+Packet.bytesToHex(bytes));
                                                                //解析数据并处理
                                                                resolve(emitter,bytes);
                                                            }
                                                        }, new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable e) throws Exception {
                                                                Log.d(dp4Tag,"监听 ERR__:"+e.toString());
                                                            }
                                                        });
                                                    }
                                                },new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable e) throws Exception {
                                                        Log.d(dp4Tag,"UUID_FE37 ERR__:"+e.toString());
                                                    }
                                                });


                                // One read right after connecting gets the bulb's current report
                                // without waiting for a notification.
                                rxBleConnection.readCharacteristic(Event.UUID_READER)
                                        .subscribe(new Consumer<byte[]>() {
                                            @Override
                                            public void accept(byte[] bytes) throws Exception {
                                                Log.d(dp4Tag,"读取返回数据__:"+Packet.bytesToHex(bytes));
                                                //解析数据并处理
                                                resolve(emitter,bytes);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) throws Exception {
                                                Log.d(dp4Tag,"read ERR__:"+e.toString());
                                            }
                                        });
                                Log.d(dp4Tag,"rxble=连接执行成功");
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(dp4Tag,"emiter connection establish err:"+throwable.getMessage());
                            }
                        }
                )
        );

        Log.d(dp4Tag,"emiter establish call");

        // True means the subscriptions were made, not that the device is connected.
        return true;
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnStickyEvent(Emitter.StickyEvent e){
        this.transit(e.getEmitter(),e.getPacket(),e.isRead_info());
    }

    /**
     * Returns false only when the emitter has no connection; true means the write was subscribed,
     * and its outcome is only logged.
     */
    boolean transit(Emitter emitter,Packet packet, boolean read_info){

            final RxBleConnection bleConn = emitter.getRxBleConnection();
            if (bleConn == null)
                return false;
            final byte[] marshalBytes = Packet.Marshal(packet);

            bleConn.writeCharacteristic(Event.UUID_WRITER, marshalBytes)
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Tying the write to the emitter cancels it when the emitter is
                            // disposed.
                            emitter.add(disposable);
                        }
                    }).subscribe(new Consumer<byte[]>() {
                @Override
                public void accept(byte[] sends) throws Exception {
                    Log.d(dp4Tag, "transit long completed:" + Packet.bytesToHex(sends));

                    // When requested, the reader characteristic is read after a successful write
                    // and the reply goes through resolve().
                    if( read_info ){
                        bleConn.readCharacteristic(Event.UUID_READER).subscribe(new Consumer<byte[]>() {
                            @Override
                            public void accept(byte[] bytes) throws Exception {
                                Log.d(dp4Tag, "读取返回数据__:" + Packet.bytesToHex(bytes));
                                //解析数据并处理
                                resolve(emitter,bytes);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                Log.d(dp4Tag, "read ERR__:" + e.toString());
                            }
                        });
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    Log.d(dp4Tag, "transit ERR__:" + e.toString());
                }
            });

        return true;
    }

    // Frames start with 0xAA 0x55 and carry at least 9 bytes
    private void resolve(Emitter emitter,byte[] input){
        if(input==null)
                return;
        if(input.length<9 )
            return;

        // The first byte is masked to 0..255 before comparing with 0xaa because Java bytes are
        // signed; the second is compared as a signed byte.
        if( (input[0]&(0xff) ) !=0xaa || input[1]!=(byte)0x55)
            return;

        // Bytes 2 and 3 must each be 0 or 1: AA 55 01 00 followed by five more bytes passes, while
        // AA 55 02 00 and the rest is dropped; bytes 2 to 8 go into DevFeedback in order.
        if(  ( input[2]==0 ||  input[2]==1) && (input[3]==0||input[3]==1 ) ){
            // The feedback carries no emitter, so OnDevFeedback applies it to the DataManager's
            // current emitter rather than the one that sent it.
            EventBus.getDefault().post(
                    new Packet.Directive.DevFeedback(input[2], input[3],input[4],input[5],input[6], input[7],input[8])
            );
        }
    }


    /**
     * Copies the bulb's report into the current emitter's Bulb and has the screens show it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnDevFeedback(Packet.Directive.DevFeedback feedback){
        Emitter emitter=DataManager.shared().getEmitter();
        // With no current emitter the feedback is dropped.
        if(emitter==null)
            return;
        Bulb bulb=emitter.getBulb();
        bulb.setIs_remote_21key(feedback.getKey_type());
        bulb.setIs_soft_off(feedback.getOnoff_type());
        bulb.setIs_white_adjust(feedback.getBrightness_type());
        bulb.setState(feedback.getState());
        bulb.setBrightness(feedback.getBrightness());
        bulb.setVolume(feedback.getVolume());
        bulb.setOnoff(feedback.getOnoff());
        EventBus.getDefault().post(new Event.UpdateUIEvent());
    }

    /**
     * Bluetooth turning on restarts the client and ticker.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnBluetoothEvent(Event.BluetoothOnEvent e) {
       resetup();
    }


    /**
     * Bluetooth turning off stops the scan and ticker and drops the client.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnBluetoothEvent(Event.BluetoothOffEvent e) {
        shutdown();
    }



}
