/* Stand-in for the form platform that loads these plugins: told of clicks on a control. */
package kd.bos.form.control.events;

import java.util.EventObject;

public interface ClickListener {
    void click(EventObject evt);
}
