/*
 * Tests two forms through the FormView harness. The first is the questionnaire form's scene
 * picker, which stays closed until a group is chosen and then filters by that group's id. The
 * second is the evaluation form, whose content depends on the custom params sourceType, evlFormId
 * and previewData given at open. evl builds the show parameter and data reads what the plugins
 * gave the custom control. The tests cover a preview that fills the form, defaults and other
 * source types, and a stored record that custom params override.
 */
package kd.tsc.tsrbd.formplugin.web.intv;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.formplugin.web.FormTestSupport;

/** Questionnaire scene picker and interview evaluation form. */
class IntvFormsTest extends FormTestSupport {
    /**
     * EntityMetadataCache reads this form's view from forms/tsrbd_intvevlform.json on the class
     * path.
     */
    private static final String F = "tsrbd_intvevlform";

    /**
     * A null pk makes FormView.open create a new record; a pk loads the stored one. Custom params
     * are set only when type is non-null, so evl(id, null, null) opens with none. evlFormId is
     * always 42, which previewFillsForm expects in intvevlqunrid.
     */
    private static FormView evl(Object pk, String type, Map<String, String> data) {
        FormShowParameter p = new FormShowParameter();
        p.setFormId(F);
        p.setPkId(pk);
        if (type != null) {
            p.setCustomParam("sourceType", type);
            p.setCustomParam("evlFormId", 42L);
            p.setCustomParam("previewData", data);
        }
        return FormView.open(p);
    }

    private static Object data(FormView v) {
        // The data the plugins handed to the custom control, or null when they set none.
        return v.<CustomControl>getControl("customcontrolap").getData();
    }

    /**
     * Pairs consecutive strings as key and value, so the count must be even: map("a", "b", "c")
     * reads kv[3] and throws.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    void scenePickerNeedsGroupAndFiltersByIt() {
        FormView v = open("tsrbd_intvevalqunr");
        // openF7 returns null when beforeF7Select refuses the picker; the refusal leaves exactly
        // one tip, and a list prints as [text].
        assertNull(v.openF7("recruscene"));
        assertEquals("[请选择招聘类型!]", v.getTips().toString());
        DynamicObject g = new DynamicObject();
        g.set("id", 1001L);
        // edit puts the value into the model and then fires propertyChanged to every plugin.
        v.edit("group", g);
        // The filter text must carry the chosen group's id, 1001.
        assertEquals("recruitmentcategory.fbasedataid_id = 1001",
                v.openF7("recruscene").getListFilterParameter().getFilter().toString());
    }

    @Test
    void previewFillsForm() {
        // A preview with all three previewData keys filled.
        FormView v = evl(null, "preview", map("name", "N", "desc", "D", "content", "[1]"));
        assertEquals("N", v.getModel().getValue("evltitle"));
        assertEquals("D", v.getModel().getValue("evldesc"));
        // The content text reaches the control wrapped in a map under initData.
        assertEquals(map("initData", "[1]"), data(v));
        // isVisible is true for any key never hidden, so this only proves neither key was hidden.
        assertTrue(v.isVisible("operatepanel") && v.isVisible("btnclose"));
        Map<String, Object> css = new HashMap<>();
        // The style text is compared verbatim, and both controls must receive an equal metadata
        // map.
        css.put("cstyles", "eyJ0eXBlIjowLCJjb250ZW50IjoiJHtwb2ludGVyLWV2ZW50czogbm9uZTt9In0=");
        assertEquals(css, v.getControlMetadata("customcontrolap"));
        assertEquals(css, v.getControlMetadata("flexpanelap7"));
        assertEquals(42L, v.getModel().getValue("intvevlqunrid"));
        assertFalse(v.isVisible("intvrsetip"));
        // Both page cache flags start as "0".
        assertEquals("0", v.getPageCache().get("isUpdata"));
        assertEquals("0", v.getPageCache().get("isConfirmedClose"));
    }

    @Test
    void previewDefaultsAndOtherSourceType() {
        // Empty previewData gives the default title and description.
        FormView v = evl(null, "preview", map());
        assertEquals("通用型面试评价表 S-001", v.getModel().getValue("evltitle"));
        assertEquals("（适用于该业务单元下所有岗位的面试评价表）", v.getModel().getValue("evldesc"));
        // With a source type other than preview, content is ignored and the control gets "[]". The
        // title stays null and no control metadata is written, so the lookup gives null.
        v = evl(null, "edit", map("name", "N", "content", "[1]"));
        assertEquals(map("initData", "[]"), data(v));
        assertNull(v.getModel().getValue("evltitle"));
        assertNull(v.getControlMetadata("customcontrolap"));
    }

    @Test
    void storedRecordFilledOnlyWithCustomParams() {
        DynamicObject r = new DynamicObject();
        r.set("evltitle", "old");
        // saveOne stores the record, and getPkValue returns its "id" value.
        Object id = new HRBaseServiceHelper(F).saveOne(r).getPkValue();
        FormView v = evl(id, "preview", map("name", "N", "content", "[2]"));
        // FormView.open would give EDIT for a pk with no status set, so ADDNEW here can only come
        // from the form's plugins while custom params are present.
        assertEquals(OperationStatus.ADDNEW, v.getStatus());
        assertEquals("N", v.getModel().getValue("evltitle"));
        assertEquals(map("initData", "[2]"), data(v));
        // Without custom params the stored title survives and the control receives no data.
        v = evl(id, null, null);
        assertEquals("old", v.getModel().getValue("evltitle"));
        assertNull(data(v));
    }
}
