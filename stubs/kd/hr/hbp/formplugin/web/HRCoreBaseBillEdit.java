/* Stand-in for the form platform that loads these plugins: the base of bill edit plugins, told of toolbar item clicks. */
package kd.hr.hbp.formplugin.web;

import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.ItemClickListener;
import kd.bos.form.plugin.AbstractFormPlugin;

public class HRCoreBaseBillEdit extends AbstractFormPlugin implements ItemClickListener {
    @Override
    public void itemClick(ItemClickEvent evt) {
    }
}
