/* Stand-in for the form platform that loads these plugins: a control of a form, with its click listeners. */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.form.control.events.ClickListener;

public class Control {
    private final String key;
    private final List<ClickListener> clickListeners = new ArrayList<>();

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void addClickListener(ClickListener listener) {
        clickListeners.add(listener);
    }

    /** A user's click, handed to each click listener with this control as source. */
    public void click() {
        clickListeners.forEach(l -> l.click(new EventObject(this)));
    }
}
