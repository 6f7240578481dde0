/*
 * Tests the candidate portrait page, which finds its candidate through app-cache entries whose
 * keys contain the session id. session() seeds those entries before every test. store saves a
 * record tied to the same object id and type in the named entity. The tests check the photo url,
 * title and portrait data with and without stored records. They also check that only the
 * afterShowSlideBill custom event triggers the refresh operation.
 */
package kd.tsc.tsrbd.formplugin.web.portrait;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormView;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRImageUrlUtil;
import kd.tsc.tsrbd.common.utils.CacheUtils;
import kd.tsc.tsrbd.formplugin.web.FormTestSupport;

/** Candidate portrait page. */
class PortraitMainTest extends FormTestSupport {
    /**
     * Seeds the cache for session S: countS holds 3, and the id and type keys carry that 3 after
     * the session id, giving object id 501 and type 2.
     */
    @BeforeEach
    void session() {
        RequestContext.get().setGlobalSessionId("S");
        CacheUtils.getAppCache().put("countS", "3");
        CacheUtils.getAppCache().put("idS3", "501");
        CacheUtils.getAppCache().put("typeS3", "2");
    }

    /**
     * objectid 501 and objecttype 2 match the cached id and type; the remaining strings are field
     * and value pairs.
     */
    private static void store(String entity, String... kv) {
        DynamicObject o = new DynamicObject();
        o.set("objectid", 501L);
        o.set("objecttype", 2L);
        for (int i = 0; i < kv.length; i += 2) {
            o.set(kv[i], kv[i + 1]);
        }
        new HRBaseServiceHelper(entity).saveOne(o);
    }

    private static FormView page() {
        return open("tsrbd_portraitmain");
    }

    private static Map<?, ?> data(FormView v) {
        return (Map<?, ?>) v.<CustomControl>getControl("custom_portrait").getData();
    }

    private static String title(FormView v) {
        return v.<Label>getControl("title").getText();
    }

    private static String url(FormView v) {
        return v.<Image>getControl("photo").getUrl();
    }

    @Test
    void showsCachedCandidate() {
        // The detail is JSON text; the resume holds the name and the photo path.
        store("tsrbd_portraitdetail", "detail", "{\"a\":1}");
        store("tsrbd_portraitresume", "fullname", "张三", "photo", "p/x.png");
        FormView v = page();
        // The expected url comes from the same HRImageUrlUtil call, so the test does not depend on
        // its prefix.
        assertEquals(HRImageUrlUtil.getImageFullUrl("p/x.png"), url(v));
        // The title is the stored full name followed by "-AI洞察".
        assertEquals("张三-AI洞察", title(v));
        assertEquals("{\"a\":1}", data(v).get("cusParam_portraitData"));
        // Only the type of the random value is checked, because its value varies.
        assertTrue(data(v).get("cusParam_random") instanceof Integer);
    }

    @Test
    void defaultsWithoutStoredData() {
        // With no stored records: the default image path, the bare title and empty JSON as
        // portrait data.
        FormView v = page();
        assertEquals("/images/pc/emotion/default_person_82_82.png", url(v));
        assertEquals("AI洞察", title(v));
        assertEquals("{}", data(v).get("cusParam_portraitData"));
    }

    @Test
    void slideEventRefreshes() {
        FormView v = page();
        // customEvent hands the key to every plugin. invokeOperation records each key in
        // getOperations, so an empty list means the event named other ran no operation.
        v.customEvent("other", "");
        assertTrue(v.getOperations().isEmpty());
        v.customEvent("afterShowSlideBill", "");
        assertEquals("[refresh]", v.getOperations().toString());
    }
}
