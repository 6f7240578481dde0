/* Stand-in for the form platform that loads these plugins: permission items granted by the host side, none by default. */
package kd.bos.servicehelper.permission;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionServiceHelper {
    private static final Set<String> GRANTS = ConcurrentHashMap.newKeySet();

    private static String grantKey(long userId, String app, String entity, String permItem) {
        return userId + "/" + app + "/" + entity + "/" + permItem;
    }

    public static void grant(long userId, String app, String entity, String permItem) {
        GRANTS.add(grantKey(userId, app, entity, permItem));
    }

    public static void revokeAll() {
        GRANTS.clear();
    }

    public static boolean checkPermission(long userId, String app, String entity, String permItem) {
        return GRANTS.contains(grantKey(userId, app, entity, permItem));
    }
}
