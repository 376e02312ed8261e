/*
 * Holds one Emitter for the whole app in a lazily created singleton. Whatever setEmitter stores is
 * what every later getEmitter call returns, and the value stays null until it is set.
 */
package com.zalsano.rrd.audiobulb;

import com.zalsano.rrd.audiobulb.service.Emitter;

public class DataManager {
    static DataManager instance;
    private Emitter emitter;

    public static DataManager shared(){
        if (instance == null){
            instance = new DataManager();
        }
        return instance;
    }

    private DataManager() {
    }

    public Emitter getEmitter() {
        return emitter;
    }

    public void setEmitter(Emitter emitter) {
        this.emitter = emitter;
    }
}
