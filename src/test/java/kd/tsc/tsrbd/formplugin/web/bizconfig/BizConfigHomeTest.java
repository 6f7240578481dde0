/*
 * Exercises the config home form: its menu control and the single panel it shows, clicks that open
 * configured forms or lists in new main tabs, the first-open guide prompt recorded per user, and
 * the seven AI switches stored together as one business-config record. The helpers read panel
 * visibility and switch values in fixed orders, so each test compares whole lists.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.common.entity.bizconfig.ConfigMenuDTO;
import kd.tsc.tsrbd.formplugin.web.FormTestSupport;

/** Config home through BizConfigPlugin and BizConfigFlexPlugin: menu, navigation, guide, AI switches. */
class BizConfigHomeTest extends FormTestSupport {
    private static final String HOME = "tsrbd_bizconfig";
    private static final String[] SWITCHES = {"intervieweraiemail", "intervieweraiquestion", "interviewerairesume",
        "positionjd", "positionmatch", "personmatch", "havechance"};

    private static List<String> visiblePanels(FormView view) {
        return Stream.of("rqmtpmainflex", "reqposmainflex", "admainflex", "reqprofacemainflex", "reqprooffermainflex",
            "baseconfigmainflex", "aiconfigflex").filter(view::isVisible).collect(Collectors.toList());
    }

    private static List<Object> switches(FormView view) {
        return Stream.of(SWITCHES).map(view.getModel()::getValue).collect(Collectors.toList());
    }

    private static void assertTab(FormShowParameter shown, String formId, FormView home) {
        assertEquals(ShowType.MainNewTabPage, shown.getOpenStyle().getShowType());
        assertEquals(home.getPageId() + formId, shown.getPageId());
        // A list is identified by its bill form id and any other form by its form id. The page id
        // is the home page id followed by that form id.
        assertEquals(formId, shown instanceof ListShowParameter ? ((ListShowParameter) shown).getBillFormId() : shown.getFormId());
    }

    @Test
    @SuppressWarnings("unchecked")
    void menuShowsOnePanelAtATime() {
        FormView view = open(HOME);
        assertEquals(singletonList("rqmtpmainflex"), visiblePanels(view));
        List<ConfigMenuDTO> menu = (List<ConfigMenuDTO>) ((CustomControl) view.getControl("configmenu")).getData();
        // The third top-level item, key4, holds the two child entries.
        List<ConfigMenuDTO> group = menu.get(2).getChildMenu();
        assertEquals(asList("rqmtpmainflex", "admainflex", "key4", "baseconfigmainflex", "aiconfigflex"),
            menu.stream().map(ConfigMenuDTO::getKey).collect(Collectors.toList()));
        assertEquals(asList("面试", "Offer"), group.stream().map(ConfigMenuDTO::getText).collect(Collectors.toList()));
        // Every item's id, children included, is the home page id, an underscore and its key.
        Stream.concat(menu.stream(), group.stream()).forEach(m -> assertEquals(view.getPageId() + "_" + m.getKey(), m.getId()));
        view.customEvent("configmenu", "{\"key\":\"admainflex\"}");
        assertEquals(singletonList("admainflex"), visiblePanels(view));
        // Malformed event data leaves the shown panel unchanged instead of failing.
        view.customEvent("configmenu", "{key");
        assertEquals(singletonList("admainflex"), visiblePanels(view));
    }

    @Test
    void clickOpensListOrFormInNewTab() {
        FormView view = open(HOME);
        // Opening home as a new user has already shown the guide prompt, so the list is cleared
        // before counting.
        view.getShownForms().clear();
        view.click("recrursn");
        view.click("offerconfig");
        // A show map placed in the page cache is read instead of the bundled showmap.json. With
        // offerconfig in both parts, the list entry l1 is the one opened.
        view.getPageCache().put(BizConfigUtils.SHOW_MAP_CACHE_KEY, "{\"showList\":{\"offerconfig\":\"l1\"},\"showForm\":{\"offerconfig\":\"f1\"}}");
        view.click("offerconfig");
        List<FormShowParameter> shown = view.getShownForms();
        assertEquals(3, shown.size());
        assertTab(shown.get(0), "tsrbd_recrursn", view);
        assertFalse(shown.get(1) instanceof ListShowParameter);
        assertTab(shown.get(1), "tsrbd_offerconfig", view);
        assertTab(shown.get(2), "l1", view);
    }

    @Test
    void guideIsOfferedOnFirstOpenOnly() {
        FormView view = open(HOME);
        assertEquals(1, view.getShownForms().size());
        FormShowParameter prompt = view.getShownForms().get(0);
        assertEquals("tsrbd_guidemessage", prompt.getFormId());
        assertEquals(ShowType.Modal, prompt.getOpenStyle().getShowType());
        // The user is recorded at open, before the prompt is answered, so the reopen at the end
        // shows nothing.
        assertNotNull(HRBaseServiceHelper.find("tsrbd_cfgisfirstlopen", "user", new QFilter("user", "=", USER_ID)));
        view.closeForm(prompt, "cancel");
        assertEquals(1, view.getShownForms().size());
        // Only a confirm close shows the guide form; the earlier cancel added nothing.
        view.closeForm(prompt, "confirm");
        assertEquals("tsrbd_cfgguide", view.getShownForms().get(1).getFormId());
        assertTrue(open(HOME).getShownForms().isEmpty());
    }

    @Test
    void aiSwitchesLoadAndAreSavedTogether() {
        // The AI switches are stored under the panel key aiconfigflex, not under a form id.
        new BizConfigUtils().save("aiconfigflex", "{\"positionjd\":true}");
        FormView view = open(HOME);
        assertEquals(asList(false, false, false, true, false, false, false), switches(view));
        // Editing one switch saves all seven at once, with no save operation: positionjd stays
        // true, personmatch is now true and the rest are false.
        view.edit("personmatch", true);
        Map<String, Object> expected = new HashMap<>();
        Stream.of(SWITCHES).forEach(s -> expected.put(s, "positionjd".equals(s) || "personmatch".equals(s)));
        assertEquals(expected, SerializationUtils.fromJsonString(storedConfig("aiconfigflex"), Map.class));
    }

    @Test
    void blankOrUnparsableAiDataGivesFalse() {
        for (String data : new String[] {" ", "{x"}) {
            // Each save evicts the cached record, so every open reads the new text. Blank and
            // unparsable text both leave every switch false.
            new BizConfigUtils().save("aiconfigflex", data);
            assertEquals(asList(false, false, false, false, false, false, false), switches(open(HOME)));
        }
    }
}
