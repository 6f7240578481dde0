/* Stand-in for the form platform that loads these plugins: full image URLs, under the image server set in
 * the system property image.server.url (this machine by default). */
package kd.hr.hbp.common.util;

public class HRImageUrlUtil {
    public static String getImageFullUrl(String path) {
        return System.getProperty("image.server.url", "http://localhost:8080/image") + "/" + path;
    }
}
