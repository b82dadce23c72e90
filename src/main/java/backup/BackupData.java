/*
 * Mutable record for one backup item: name, album picture, type, version and a list that exists
 * from construction on.
 */
package backup;

import java.util.ArrayList;

public final class BackupData {

    public String albumPicture;
    public String name;
    public int type;
    public int version;
    public final ArrayList list;

    public BackupData() {
        list = new ArrayList();
    }

    @Override
    public final String toString() {
        // type and version are left out of this text.
        return "BackupData{name='" + name + "', albumPicture='" + albumPicture + "', list=" + list + '}';
    }
}
