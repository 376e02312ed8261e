/*
 * Limits how often BLE scans may start by keeping a history of recent scans, each recorded as a
 * Cookie with a start time and a finish time. start refuses while the latest scan is still
 * running. It clears the history once 30 s have passed since the last finish. When five scans are
 * already recorded, it admits a new one only if the oldest can be dropped from the window. stop
 * stamps the latest scan's finish time, and revoke removes the latest record entirely so it no
 * longer counts. Because start either drops the head or refuses when the list holds five, the list
 * never grows past five.
 */
package com.zalsano.rrd.audiobulb.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BleScanDP4Limiter {
    /**
     * Window length in milliseconds.
     */
    static final int kMaxPeriodicThreshold=30000;//30s
    /**
     * Maximum number of scans kept inside the window.
     */
    static final int kMaxScanStopThreshold=5;
    private List<Cookie> repeatedly=new ArrayList<>();
    /**
     * Numbers each accepted scan from 1 and returns to 0 on reset.
     */
    private int seed;

    static class Cookie{
        private int order;
        private Date startOf;
        private Date finishOf;

        public Cookie(int order) {
            this.order = order;
            this.startOf=new Date();
        }

        /**
         * Only the first call records a finish time. Later calls leave it unchanged.
         */
        public void finish(){
            if (this.finishOf==null){
                this.finishOf=new Date();
            }
        }

        public int getOrder() {
            return order;
        }

        public Date getStartOf() {
            return startOf;
        }

        public Date getFinishOf() {
            return finishOf;
        }

        public boolean isFinish(){
            return finishOf!=null;
        }

        /**
         * Elapsed milliseconds until finish, or until now if the scan is still running.
         */
        public long getRangeTime(){
            Date now=new Date();
            return (isFinish()?finishOf:now).getTime()-startOf.getTime();
        }
    }

    public void reset(){
        repeatedly.clear();
        seed=0;
    }

    public boolean start(){
        if (repeatedly.size()>0){
            Cookie last=repeatedly.get(repeatedly.size()-1);
            if (!last.isFinish()){
                return false;
            }
            Date now=new Date();
            // With a last finish at t=20 s and now at t=55 s, the gap of 35 s is at least 30 s, so
            // the history is cleared and the new scan is admitted.
            if (now.getTime()-last.getFinishOf().getTime()>= kMaxPeriodicThreshold){
                reset();
            }else if (repeatedly.size()==kMaxScanStopThreshold){
                Cookie head=repeatedly.get(0);
                // The five recorded scans already span more than the window, so the oldest is
                // dropped.
                if (last.getFinishOf().getTime()-head.getStartOf().getTime()>kMaxPeriodicThreshold){
                    repeatedly.remove(0);
                }else if (now.getTime()-head.getStartOf().getTime()>= kMaxPeriodicThreshold){
                    repeatedly.remove(0);
                }else{
                    return false;
                }

            }
        }
        repeatedly.add(new Cookie(++seed));
        return true;
    }

    public void stop(){
        if (repeatedly.size()>0){
            Cookie last=repeatedly.get(repeatedly.size()-1);
            if (!last.isFinish()){
                last.finish();
            }
        }
    }

    public void revoke(){
        // Removes the latest record whether or not it has finished. Its seed number is not reused.
        if (repeatedly.size()>0){
            repeatedly.remove(repeatedly.size()-1);
        }
    }

}
