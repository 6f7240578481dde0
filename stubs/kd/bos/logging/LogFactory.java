/* Stand-in for the form platform that loads these plugins: gives loggers. */
package kd.bos.logging;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        return new Log(type.getName());
    }
}
