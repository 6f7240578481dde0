/* Stand-in for the form platform that loads these plugins: told of uploads; nothing here uploads. */
package kd.bos.form.control.events;

public interface UploadListener {
}
