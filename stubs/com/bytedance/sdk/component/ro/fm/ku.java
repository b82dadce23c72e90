/*
 * Stand-in for an internal class of the Pangle ad SDK: its HTTP client, built through the nested
 * builder fm(tag) with connect (fm), read (ro) and write (lb) timeouts and fm() to build. It only
 * keeps its settings; no request is made here.
 */
package com.bytedance.sdk.component.ro.fm;

import java.util.concurrent.TimeUnit;

public class ku {
    public final String tag;
    public final long connectTimeoutMs;
    public final long readTimeoutMs;
    public final long writeTimeoutMs;

    ku(fm builder) {
        this.tag = builder.tag;
        this.connectTimeoutMs = builder.connectTimeoutMs;
        this.readTimeoutMs = builder.readTimeoutMs;
        this.writeTimeoutMs = builder.writeTimeoutMs;
    }

    public static class fm {
        final String tag;
        long connectTimeoutMs;
        long readTimeoutMs;
        long writeTimeoutMs;

        public fm(String tag) {
            this.tag = tag;
        }

        public fm fm(long timeout, TimeUnit unit) {
            connectTimeoutMs = unit.toMillis(timeout);
            return this;
        }

        public fm ro(long timeout, TimeUnit unit) {
            readTimeoutMs = unit.toMillis(timeout);
            return this;
        }

        public fm lb(long timeout, TimeUnit unit) {
            writeTimeoutMs = unit.toMillis(timeout);
            return this;
        }

        public ku fm() {
            return new ku(this);
        }
    }
}
