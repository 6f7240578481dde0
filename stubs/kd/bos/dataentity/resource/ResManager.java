/* Stand-in for the form platform that loads these plugins: localized texts, here always the given text. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return text;
    }
}
