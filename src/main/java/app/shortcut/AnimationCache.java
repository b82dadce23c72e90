/*
 * One launcher shortcut as ResourceLoader builds, pins and publishes it: id, launch intents,
 * labels, icon, categories, people, locus id, rank and extras; toShortcutInfo makes the platform
 * shortcut of it (API 25 and later).
 */
package app.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.core.app.Person;
import androidx.core.content.LocusIdCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.Set;

/**
 * Holds the parts of one shortcut; toShortcutInfo copies them onto a platform builder, always
 * setting the id, short label, intents and rank, and each other part only when it is present.
 * Context and id must be set before the call, since the builder is created from them.
 */
public final class AnimationCache {
    public Context context;
    public String id;
    public Intent[] intents;
    public ComponentName activity;
    public CharSequence shortLabel;
    public CharSequence longLabel;
    public CharSequence disabledMessage;
    public IconCompat icon;
    public Set<String> categories;
    public Person[] persons;
    public LocusIdCompat locusId;
    public int rank;
    public PersistableBundle extras;

    public ShortcutInfo toShortcutInfo() {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, id)
                .setShortLabel(shortLabel)
                .setIntents(intents);
        // The icon is turned into a platform icon with the same context the builder uses.
        if (icon != null) {
            builder.setIcon(icon.toIcon(context));
        }
        // An empty long label or disabled message counts as absent and is not passed on.
        if (longLabel != null && longLabel.length() > 0) {
            builder.setLongLabel(longLabel);
        }
        if (disabledMessage != null && disabledMessage.length() > 0) {
            builder.setDisabledMessage(disabledMessage);
        }
        if (activity != null) {
            builder.setActivity(activity);
        }
        if (categories != null) {
            builder.setCategories(categories);
        }
        // Rank is always set, so an unset field gives rank 0.
        builder.setRank(rank);
        if (extras != null) {
            builder.setExtras(extras);
        }
        // People and locus ids are platform types from Android 10 on; on older versions they are
        // dropped without error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (persons != null && persons.length > 0) {
                // Each androidx person becomes a platform person in the same order, so people[i]
                // matches persons[i].
                android.app.Person[] people = new android.app.Person[persons.length];
                for (int i = 0; i < persons.length; i++) {
                    people[i] = persons[i].toAndroidPerson();
                }
                builder.setPersons(people);
            }
            if (locusId != null) {
                builder.setLocusId(locusId.toLocusId());
            }
        }
        return builder.build();
    }
}
