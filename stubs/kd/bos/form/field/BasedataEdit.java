/* Stand-in for the form platform that loads these plugins: a base-data field's editor, with its picker listeners. */
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;

public class BasedataEdit extends Control {
    private final List<BeforeF7SelectListener> beforeF7SelectListeners = new ArrayList<>();

    public BasedataEdit(String key) {
        super(key);
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        beforeF7SelectListeners.add(listener);
    }

    /** Hands the picker's opening to each listener; false when one cancelled it. */
    public boolean beforeF7Select(BeforeF7SelectEvent event) {
        beforeF7SelectListeners.forEach(l -> l.beforeF7Select(event));
        return !event.isCancel();
    }
}
