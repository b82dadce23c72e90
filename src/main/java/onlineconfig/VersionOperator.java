/*
 * Version rules used by ConfigTask: ordering two versions, per-id limits, whether a local version
 * permits an online check, and recording check times.
 */
package onlineconfig;

public interface VersionOperator {

    /**
     * ConfigTask treats a positive result as version1 being newer than version2.
     */
    int compareVersion(Object version1, Object version2);

    /**
     * Zero means no limit. ConfigTask gives 1 and 2 special handling.
     */
    int checkLimit(String id, Object version, boolean useOnlineUrl);

    boolean isAllowed(String id, Object version);

    void saveCheckTime(String id, long now);

}
