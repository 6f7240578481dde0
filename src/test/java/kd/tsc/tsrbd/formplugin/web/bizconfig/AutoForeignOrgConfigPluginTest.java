/*
 * Drives the auto foreign-org config form through open, modify, edit, save, refresh and cancel on
 * the host that FormTestSupport resets, checking the status and values the view shows and what is
 * stored under the form id. Permissions are granted on tsrbd_businessconfigdata, the entity
 * BizConfigPermissionHelper checks. The last test calls BizConfigUtils.getFormData directly.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.formplugin.web.FormTestSupport;

/** Auto foreign-org configuration through BizConfigTemplatePlugin and AutoForeignOrgConfigPlugin. */
class AutoForeignOrgConfigPluginTest extends FormTestSupport {
    private static final String FORM = "tsrbd_autoforeignorgcfg";
    private static final String CREATE = "autocreateforeign";
    private static final String SYNC = "autosyncforeign";
    private static final String NO_EDIT = "无修改权限，请联系管理员。";

    /**
     * Grants must come before open, because the view permission is checked while the form opens.
     */
    private static FormView openWith(String... items) {
        grant("tsrbd_businessconfigdata", items);
        return open(FORM);
    }

    @Test
    void modifyEditSaveStoresAndShowsView() {
        FormView view = openWith("47150e89000000ac", "479581238db736dd");
        // With an empty store, the form opens read-only in VIEW and shows its defaults, "1" and
        // "2".
        assertEquals(OperationStatus.VIEW, view.getStatus());
        assertEquals("1", view.getModel().getValue(CREATE));
        assertEquals("2", view.getModel().getValue(SYNC));
        view.invokeOperation("modify");
        assertEquals(OperationStatus.EDIT, view.getStatus());
        view.edit(CREATE, "0");
        view.invokeOperation("save");
        // Save writes every visible field, not only the edited one, in the order the form declares
        // them, and then returns to VIEW.
        assertEquals("{\"autocreateforeign\":\"0\",\"autosyncforeign\":\"2\"}", storedConfig(FORM));
        assertEquals(OperationStatus.VIEW, view.getStatus());
        assertEquals("0", view.getModel().getValue(CREATE));
        assertEquals("2", view.getModel().getValue(SYNC));
    }

    @Test
    void refreshAndCancelReloadButFailedOperationKeepsForm() {
        FormView view = openWith("47150e89000000ac", "479581238db736dd");
        view.invokeOperation("modify");
        view.edit(SYNC, "9");
        // Refresh reloads from the store, which is still empty, so SYNC falls back to its default
        // "2".
        view.invokeOperation("refresh");
        assertEquals("2", view.getModel().getValue(SYNC));
        view.edit(SYNC, "9");
        view.invokeOperation("cancel");
        assertEquals("2", view.getModel().getValue(SYNC));
        assertEquals(OperationStatus.VIEW, view.getStatus());
        view.edit(SYNC, "9");
        // A failed result passed straight to each plugin does not reload the form, so the edited
        // "9" stays.
        view.getPlugins().forEach(p -> p.afterDoOperation(new AfterDoOperationEventArgs("refresh", new OperationResult(false))));
        assertEquals("9", view.getModel().getValue(SYNC));
    }

    @Test
    void permissionsAreChecked() {
        assertEquals("无查询权限，请联系管理员。", open(FORM).getCancelMessage());
        FormView view = openWith("47150e89000000ac");
        view.invokeOperation("modify");
        view.invokeOperation("save");
        // With only the view item, modify and save each add one no-edit error, so there are two
        // errors and nothing is stored.
        assertEquals(Arrays.asList(NO_EDIT, NO_EDIT), view.getErrors());
        assertEquals(OperationStatus.VIEW, view.getStatus());
        assertNull(storedConfig(FORM));
    }

    @Test
    void saveWithEmptyRequiredFieldsIsCancelled() {
        FormView view = openWith("47150e89000000ac", "479581238db736dd");
        view.invokeOperation("modify");
        view.edit(CREATE, null);
        view.edit(SYNC, " ");
        view.invokeOperation("save");
        // Null and a single space both count as empty. The two display names are joined with "、"
        // into one tip, and save stays cancelled in EDIT.
        assertEquals(Collections.singletonList("自动创建外部组织、自动同步外部组织不能为空"), view.getTips());
        assertEquals(OperationStatus.EDIT, view.getStatus());
        assertNull(storedConfig(FORM));
    }

    @Test
    void formDataKeepsFormFieldsAndNullText() {
        Map<String, Object> expected = new HashMap<>();
        expected.put(CREATE, null);
        expected.put(SYNC, "3");
        // The stored text "null" becomes null, and "x", which is not a field of the form, is
        // dropped. Blank text gives an empty map.
        assertEquals(expected, BizConfigUtils.getFormData(FORM, "{\"autocreateforeign\":\"null\",\"autosyncforeign\":\"3\",\"x\":1}"));
        assertTrue(BizConfigUtils.getFormData(FORM, " ").isEmpty());
    }
}
