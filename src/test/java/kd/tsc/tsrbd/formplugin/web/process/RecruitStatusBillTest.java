/*
 * Tests the recruit status bill. Clicking the reason toolbar items opens a multi-select list of
 * tsrbd_recrursn, filtered to enabled reasons of the preset group that are not already in the
 * entry. Closing that list appends the picked reasons as rows. The tests also check that preset or
 * view bills open read-only. Finally, edits of status and creator must not mark the data as
 * changed. reason saves one reason record; bill opens the form with a given pk and status.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.enums.TSRBDPreDataEnum;
import kd.tsc.tsrbd.formplugin.web.FormTestSupport;

/** Recruit status bill. */
class RecruitStatusBillTest extends FormTestSupport {
    private static final String F = "tsrbd_recruitstatus";

    /**
     * Saves a reason with number no, name "n" + no, enable "1" or "0" and a group holding only an
     * id; the returned record's pk feeds list selections.
     */
    private static DynamicObject reason(String no, String enable, Long group) {
        DynamicObject g = new DynamicObject();
        g.set("id", group);
        DynamicObject r = new DynamicObject();
        r.set("number", no);
        r.set("name", "n" + no);
        r.set("enable", enable);
        r.set("group", g);
        return new HRBaseServiceHelper("tsrbd_recrursn").saveOne(r);
    }

    /**
     * A null status lets FormView.open choose ADDNEW or EDIT from the pk.
     */
    private static FormView bill(Object pk, OperationStatus status) {
        FormShowParameter p = new FormShowParameter();
        p.setFormId(F);
        p.setPkId(pk);
        p.setStatus(status);
        return FormView.open(p);
    }

    @Test
    void reasonPickerFiltersAndAppendsSelection() {
        long grp = TSRBDPreDataEnum.RECRUIT_STATUS_GROUP_ID.getId();
        // The four reasons cover each filter branch: used is already in the entry, free passes,
        // off is disabled, other sits in group 9.
        DynamicObject used = reason("1", "1", grp), free = reason("2", "1", grp);
        DynamicObject off = reason("3", "0", grp), other = reason("4", "1", 9L);
        FormView v = open(F);
        DynamicObjectCollection rows = v.getModel().getEntryEntity("rsnselrecru");
        DynamicObject row = new DynamicObject();
        row.set("reasonnumber", used);
        rows.add(row);
        // After both item clicks, two forms have been shown, and the reason list is the second.
        for (String item : new String[] {"barselectreason", "select_reason"}) {
            v.itemClick("advcontoolbarap", item);
        }
        assertEquals(2, v.getShownForms().size());
        ListShowParameter list = (ListShowParameter) v.getShownForms().get(1);
        assertEquals("tsrbd_recrursn", list.getBillFormId());
        assertTrue(list.isMultiSelect());
        assertEquals("请选择原因", list.getCaption());
        // QFilter.test evaluates the list filter against a stored record.
        QFilter f = list.getListFilterParameter().getFilter();
        assertTrue(f.test(free));
        assertFalse(f.test(used) || f.test(off) || f.test(other));
        // Closing with return data that is not a row collection leaves the entry unchanged.
        v.closeForm(list, "x");
        assertEquals(1, rows.size());
        ListSelectedRowCollection sel = new ListSelectedRowCollection();
        // The picked rows are not filtered again, so the disabled reason off is appended as well,
        // growing the entry from 1 to 3 rows in pick order.
        sel.add(new ListSelectedRow(free.getPkValue()));
        sel.add(new ListSelectedRow(off.getPkValue()));
        v.closeForm(list, sel);
        assertEquals(3, rows.size());
        // The existing row keeps the same record object rather than a reloaded copy.
        assertSame(used, rows.get(0).get("reasonnumber"));
        assertEquals("n2", rows.get(1).getDynamicObject("reasonnumber").getString("name"));
        assertEquals("3", rows.get(2).getDynamicObject("reasonnumber").getString("number"));
    }

    @Test
    void presetOrViewBillIsReadOnly() {
        DynamicObject r = new DynamicObject();
        r.set("issyspreset", true);
        Object pk = new HRBaseServiceHelper(F).saveOne(r).getPkValue();
        // Two cases must both end in VIEW with the toolbar and save button hidden: a stored preset
        // record opened with no status, and a new bill opened in VIEW.
        for (FormView v : new FormView[] {bill(pk, null), bill(null, OperationStatus.VIEW)}) {
            assertEquals(OperationStatus.VIEW, v.getStatus());
            assertFalse(v.isVisible("advcontoolbarap") || v.isVisible("bar_save"));
        }
        // A plain new bill keeps save visible.
        assertTrue(open(F).isVisible("bar_save"));
    }

    @Test
    void systemFieldEditsAreNotDataChanges() {
        FormView v = open(F);
        // open resets the changed flag. DataModel counts an edit unless its field was passed to
        // ignoreDataChange, so only the name edit may raise the flag.
        v.edit("status", "A");
        v.edit("creator", 1L);
        assertFalse(v.getModel().isDataChanged());
        v.edit("name", "N");
        assertTrue(v.getModel().isDataChanged());
    }
}
