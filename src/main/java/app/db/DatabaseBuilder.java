/*
 * Collects database settings and a set of migrations, indexing each migration by its start version
 * and then its end version. It also carries referral fields that getReferrerParams and isComplete
 * read.
 */
package app.db;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

import androidx.room.migration.Migration;
import app.core2.TaggedHolder;

public final class DatabaseBuilder {
    public Object utmMedium;
    public String name;
    public boolean multiInstance;
    public boolean active;
    public boolean allowMainThread;
    public Object utmSource;
    public Serializable utmCampaign;
    public Serializable typeConverters;
    public Object utmContent;
    public Object utmTerm;
    public Object utmId;

    /**
     * utmSource starts as a holder whose HashMap maps each start version to a TreeMap of
     * migrations keyed by end version, which keeps the end versions sorted.
     */
    public DatabaseBuilder(Context context, String name) {
        this.utmMedium = context;
        this.name = name;
        this.active = true;
        TaggedHolder holder = new TaggedHolder(15);
        holder.value = new HashMap<>();
        this.utmSource = holder;
    }

    public DatabaseBuilder() {
    }

    /**
     * Records every start and end version in a set created on first use, then files each
     * migration. A migration that shares both versions with an earlier one replaces it and logs a
     * warning. Example: 1→2 then 1→3 gives {1: {2: first, 3: second}}.
     */
    public final void addMigrations(Migration... migrations) {
        if (this.utmCampaign == null) {
            this.utmCampaign = new HashSet<>();
        }

        for (Migration migration : migrations) {
            ((HashSet) this.utmCampaign).add(migration.startVersion);
            ((HashSet) this.utmCampaign).add(migration.endVersion);
        }

        TaggedHolder holder = (TaggedHolder) this.utmSource;
        // The cast needs the Context constructor, which creates this holder; the no-argument
        // constructor leaves utmSource null.
        for (Migration migration : migrations) {
            int start = migration.startVersion;
            int end = migration.endVersion;
            HashMap byStart = (HashMap) holder.value;
            TreeMap byEnd = (TreeMap) byStart.get(start);
            if (byEnd == null) {
                byEnd = new TreeMap<>();
                byStart.put(start, byEnd);
            }

            Migration existing = (Migration) byEnd.get(end);
            if (existing != null) {
                Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
            }

            byEnd.put(end, migration);
        }
    }

    /**
     * Returns an empty string unless both utmSource and utmCampaign are set.
     */
    public final String getReferrerParams() {
        return this.utmSource != null && this.utmCampaign != null ? "&referrer=utm_source%3D" + (String) this.utmSource + "%26utm_campaign%3D" + (String) this.utmCampaign : "";
    }

    /**
     * utmSource, utmCampaign and utmId play no part in completeness.
     */
    public final boolean isComplete() {
        return this.name != null && this.utmMedium != null && this.utmContent != null && this.utmTerm != null;
    }
}
