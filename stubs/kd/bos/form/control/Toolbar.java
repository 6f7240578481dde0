/* Stand-in for the form platform that loads these plugins: a toolbar, with its item-click listeners. */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.ItemClickListener;

public class Toolbar extends Control {
    private final List<ItemClickListener> itemClickListeners = new ArrayList<>();

    public Toolbar(String key) {
        super(key);
    }

    public void addItemClickListener(ItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    /** A user's click on one item of this toolbar. */
    public void itemClick(String itemKey) {
        itemClickListeners.forEach(l -> l.itemClick(new ItemClickEvent(this, itemKey)));
    }
}
