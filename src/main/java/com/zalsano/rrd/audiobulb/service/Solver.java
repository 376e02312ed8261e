/*
 * Declares one abstract operation, working, that acts on a directive for an emitter.
 */
package com.zalsano.rrd.audiobulb.service;

import com.zalsano.rrd.audiobulb.data.Packet;

public abstract class Solver {

    private static final String TAG = "solver";

    public abstract void working(final Emitter emitter, Packet.Directive d );


}
