/*
 * The ad slots this build is configured with, by slot name, and the checks made before any ad
 * request. A request is allowed only for a configured slot; a type is allowed when some slot of
 * that type is configured. No slot is configured in this build, so every check says no and no ad
 * is requested.
 */
package com.prisario.adv.request;

import java.util.HashMap;

public final class RequestBuilder {
    private static final HashMap<String, AdmobIdGroup> idGroups = new HashMap<>();

    private RequestBuilder() {
    }

    public static HashMap<String, AdmobIdGroup> getAdmobIdGroups() {
        return idGroups;
    }

    /**
     * The slot configured under this name, or null.
     */
    public static AdmobIdGroup getIdGroup(String name) {
        return name == null ? null : idGroups.get(name);
    }

    /**
     * The ad unit id of the slot, or null when the slot is not configured.
     */
    public static String getAdUnitId(String name) {
        AdmobIdGroup group = getIdGroup(name);
        return group == null ? null : group.getId();
    }

    /**
     * placement names the place in the app asking (it may be null).
     */
    public static boolean isRequestAllowed(String name, String placement) {
        return isGroupRequestAllowed(getIdGroup(name), placement);
    }

    public static boolean isGroupRequestAllowed(AdmobIdGroup group, String placement) {
        return group != null && group.getId() != null && !group.getId().isEmpty();
    }

    /**
     * True when a slot of this ad type is configured and allowed for the placement.
     */
    public static boolean isAllowed(int type, String placement) {
        for (AdmobIdGroup group : idGroups.values()) {
            if (group.getType() == type && isGroupRequestAllowed(group, placement)) {
                return true;
            }
        }
        return false;
    }
}
