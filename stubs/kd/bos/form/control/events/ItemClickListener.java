/* Stand-in for the form platform that loads these plugins: told of clicks on toolbar items. */
package kd.bos.form.control.events;

public interface ItemClickListener {
    void itemClick(ItemClickEvent evt);
}
