/*
 * Tests the Offer configuration form. Its permissions are granted on the form's own entity rather
 * than on tsrbd_businessconfigdata, and its refusal texts name the form. It checks loading from
 * the shared app cache, eviction of that cache on save, and that save tests the day fields for
 * emptiness before range.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormView;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.common.utils.CacheUtils;
import kd.tsc.tsrbd.formplugin.web.FormTestSupport;

/** Offer configuration through OfferConfigPlugin. */
class OfferConfigPluginTest extends FormTestSupport {
    private static final String FORM = "tsrbd_offerconfig";

    private static FormView editing(Integer send, Integer valid, Integer reply) {
        grant(FORM, "47150e89000000ac", "479581238db736dd");
        FormView view = open(FORM);
        // The modify button is visible here only because the edit item was granted.
        assertTrue(view.isVisible("modify"));
        view.invokeOperation("modify");
        view.edit("lastsendday", send);
        view.edit("validday", valid);
        view.edit("lastreplayday", reply);
        return view;
    }

    @Test
    void validSaveStoresEvictsCacheAndShowsView() {
        new BizConfigUtils().save(FORM, "{\"validday\":5}");
        new BizConfigUtils().queryBusinessData(FORM);
        // A single read puts the record in the app cache under "bizconfig_" plus the form id, and
        // the save later must remove it.
        assertNotNull(CacheUtils.getAppCache().get("bizconfig_" + FORM, DynamicObject.class));
        grant(FORM, "47150e89000000ac");
        assertEquals(5, open(FORM).getModel().getValue("validday"));
        FormView view = editing(3, 15, 7);
        assertEquals(OperationStatus.EDIT, view.getStatus());
        view.invokeOperation("save");
        assertEquals("{\"lastsendday\":3,\"validday\":15,\"lastreplayday\":7}", storedConfig(FORM));
        assertNull(CacheUtils.getAppCache().get("bizconfig_" + FORM, DynamicObject.class));
        assertEquals(OperationStatus.VIEW, view.getStatus());
        assertEquals(15, view.getModel().getValue("validday"));
    }

    @Test
    void permissionItemsAreChecked() {
        assertEquals("无 “Offer配置” 的查询权限，请联系管理员。", open(FORM).getCancelMessage());
        grant(FORM, "47150e89000000ac");
        FormView view = open(FORM);
        assertEquals(OperationStatus.VIEW, view.getStatus());
        assertFalse(view.isVisible("modify"));
        view.invokeOperation("modify");
        // With only the view item, invoking modify anyway gives one error, and the form stays in
        // VIEW.
        assertEquals(Collections.singletonList("无 “Offer配置” 的修改权限，请联系管理员。"), view.getErrors());
        assertEquals(OperationStatus.VIEW, view.getStatus());
    }

    @Test
    void saveChecksRequiredThenRange() {
        FormView view = editing(3, null, 7);
        view.invokeOperation("save");
        view.edit("validday", 45);
        view.invokeOperation("save");
        // Tips accumulate: the first save fails on the empty validday and the second on 45, which
        // is outside [1,30]. Neither save stores anything.
        assertEquals(Arrays.asList("Offer Letter有效期不能为空", "“Offer Letter有效期”可选范围[1,30]"), view.getTips());
        assertEquals(OperationStatus.EDIT, view.getStatus());
        assertNull(storedConfig(FORM));
    }
}
