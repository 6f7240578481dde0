/*
 * Runs the business-configuration home form. Clicks on controls named in BizConfigUtils' show map
 * open a list or form in a new main tab. The first time a user opens the page, a modal guide
 * prompt appears, and confirming it shows the guide. The AI switches are loaded from the record
 * stored under the number aiconfigflex. Any change to one of them writes all seven switches back
 * there as a single JSON map.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import com.google.common.collect.Lists;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.business.domain.config.service.CfgIsFirstOpenHelper;
import kd.tsc.tsrbd.business.domain.config.service.FuncIsFirstOpenHelper;

public class BizConfigPlugin extends AbstractFormPlugin {

    /**
     * These keys name form fields and double as the keys of the JSON map stored under
     * AI_CONFIG_FLEX.
     */
    private static final String INTERVIEWER_AI_MAIL = "intervieweraiemail";

    private static final String INTERVIEWER_AI_QUESTION = "intervieweraiquestion";

    private static final String INTERVIEWER_AI_RESUME = "interviewerairesume";

    private static final String POSITION_MATCH = "positionmatch";

    private static final String PERSON_MATCH = "personmatch";

    private static final String HAVE_CHANCE = "havechance";

    /**
     * Key of the person-match entry grid; it is in aiList so edits there trigger a save, though
     * its own value is not written to the map.
     */
    private static final String PERSON_MATCH_ENTRY = "entryentity";

    private static final String PERSON_MATCH_RULE = "matchrule";

    private static final String POSITION_JD = "positionjd";

    /**
     * Number of the business-config record that holds the AI switch JSON, read by getIfOpen and
     * written by propertyChanged.
     */
    private static final String AI_CONFIG_FLEX = "aiconfigflex";

    @Override
    public void afterBindData(EventObject event) {
        BizConfigUtils.cacheForms(this.getView());
    }

    @Override
    public void registerListener(EventObject event) {
        // The click listeners cover every key in the show map, and click later looks the key up in
        // its showList and showForm parts.
        addClickListeners(BizConfigUtils.getShowMap(this.getView()).keySet()
                .toArray(new String[0]));
    }

    @Override
    public void afterCreateNewData(EventObject event) {
        super.afterCreateNewData(event);

        // The first-open flag is recorded before the guide prompt is shown, so the prompt appears
        // at most once per user.
        Long userId = UserServiceHelper.getCurrentUserId();
        boolean ifFirst =
                FuncIsFirstOpenHelper.queryUserIfFirstOpen(userId, "tsrbd_cfgisfirstlopen");
        if (ifFirst) {

            FuncIsFirstOpenHelper.addUserFirstOpen(userId, "tsrbd_cfgisfirstlopen");

            FormShowParameter formShowParameter = new FormShowParameter();
            formShowParameter.setFormId("tsrbd_guidemessage");
            formShowParameter.getOpenStyle().setShowType(ShowType.Modal);
            // The "confirm" action id set here is the one closedCallBack checks for.
            formShowParameter.setCloseCallBack(new CloseCallBack(this, "confirm"));
            this.getView().showForm(formShowParameter);
        }

        // getIfOpen already returns false for a missing record, blank data or a parse error, so
        // null here only means the key is absent from the stored map; that case also falls back to
        // false.
        getModel().setValue(INTERVIEWER_AI_MAIL,
                //初始化如果开关为空则默认为false
                getIfOpen(INTERVIEWER_AI_MAIL) == null ? false : getIfOpen(INTERVIEWER_AI_MAIL));

        getModel().setValue(INTERVIEWER_AI_QUESTION,
                //初始化如果开关为空则默认为false
                getIfOpen(INTERVIEWER_AI_QUESTION) == null ? false : getIfOpen(INTERVIEWER_AI_QUESTION));

        getModel().setValue(INTERVIEWER_AI_RESUME,
                //初始化如果开关为空则默认为false
                getIfOpen(INTERVIEWER_AI_RESUME) == null ? false : getIfOpen(INTERVIEWER_AI_RESUME));

        getModel().setValue(POSITION_JD,
                //初始化如果开关为空则默认为false
                getIfOpen(POSITION_JD) == null ? false : getIfOpen(POSITION_JD));

        getModel().setValue(POSITION_MATCH,
                //初始化如果开关为空则默认为false
                getIfOpen(POSITION_MATCH) == null ? false : getIfOpen(POSITION_MATCH));

        getModel().setValue(PERSON_MATCH,
                //初始化如果开关为空则默认为false
                getIfOpen(PERSON_MATCH) == null ? false : getIfOpen(PERSON_MATCH));

        // Same defaulting, but the value is read once and reused instead of querying twice.
        Object haveChance = getIfOpen(HAVE_CHANCE);
        getModel().setValue(HAVE_CHANCE,
                //初始化如果开关为空则默认为false
                haveChance == null ? false : haveChance);
    }

    /**
     * Reads one switch: it loads the aiconfigflex record, parses its data text as JSON into a map
     * and returns the entry for key. A missing record, blank text or parse failure gives false,
     * while an absent key gives null; for example, data {"positionjd":true} with key "personmatch"
     * returns null.
     */
    public Object getIfOpen(String key) {
        BizConfigUtils bizConfigUtils = new BizConfigUtils();
        DynamicObject dynamicObject = bizConfigUtils.queryBusinessData(AI_CONFIG_FLEX);
        if (null == dynamicObject) {
            return false;
        }
        String dataStr = dynamicObject.getString("data");
        if (HRStringUtils.isBlank(dataStr)) {
            return false;
        }
        try {
            Map<String, Object> map = SerializationUtils.fromJsonString(dataStr, HashMap.class);
            return map.get(key);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        String actionId = closedCallBackEvent.getActionId();
        // Only the callback registered in afterCreateNewData is handled, and the guide opens only
        // when the prompt returned "confirm".
        if (actionId.equals("confirm")) {
            final String returnData = (String) closedCallBackEvent.getReturnData();
            if ("confirm".equals(returnData)) {
                CfgIsFirstOpenHelper.showGuide(getView());
            }
        }
    }

    @Override
    public void click(EventObject evt) {
        final Control control = (Control) evt.getSource();
        // showList is checked before showForm, so a key present in both opens the list.
        String formId = BizConfigUtils.getShowMap("showList", this.getView())
                .get(control.getKey());
        if (formId != null) {
            ListShowParameter params = new ListShowParameter();
            // 指定标准单据
            params.setBillFormId(formId);
            // 设置页面打开样式
            params.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            // The page id joins this page's id with the target form id, so it is the same each
            // time the same target is opened from this page.
            params.setPageId(this.getView().getPageId() + formId);
            // 显示单据
            this.getView().showForm(params);
        } else if ((formId = BizConfigUtils.getShowMap("showForm", this.getView())
                .get(control.getKey())) != null) {
            FormShowParameter params = new FormShowParameter();
            // 指定标准单据
            params.setFormId(formId);
            // 设置页面打开样式
            params.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            params.setPageId(this.getView().getPageId() + formId);
            // 显示单据
            this.getView().showForm(params);
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        String name = e.getProperty().getName();
        List<String> aiList = Lists.newArrayList(INTERVIEWER_AI_MAIL,
                INTERVIEWER_AI_QUESTION, INTERVIEWER_AI_RESUME, POSITION_JD,
                PERSON_MATCH, POSITION_MATCH, PERSON_MATCH_ENTRY, HAVE_CHANCE);
        // Any listed field, including the entry grid, triggers a save of the whole switch set.
        if (aiList.contains(name)) {
            // The full map is rebuilt from the model on each change, with null turned into false,
            // so the saved JSON always carries all seven switches rather than only the changed
            // one.
            Map<String, Object> data = new HashMap<>(10);
            data.put(INTERVIEWER_AI_MAIL, getModel().getValue(INTERVIEWER_AI_MAIL) == null ? false : getModel().getValue(INTERVIEWER_AI_MAIL));
            data.put(INTERVIEWER_AI_QUESTION, getModel().getValue(INTERVIEWER_AI_QUESTION) == null ? false : getModel().getValue(INTERVIEWER_AI_QUESTION));
            data.put(INTERVIEWER_AI_RESUME, getModel().getValue(INTERVIEWER_AI_RESUME) == null ? false : getModel().getValue(INTERVIEWER_AI_RESUME));
            data.put(POSITION_JD, getModel().getValue(POSITION_JD) == null ? false : getModel().getValue(POSITION_JD));
            data.put(PERSON_MATCH, getModel().getValue(PERSON_MATCH) == null ? false : getModel().getValue(PERSON_MATCH));
            data.put(POSITION_MATCH, getModel().getValue(POSITION_MATCH) == null ? false : getModel().getValue(POSITION_MATCH));
            data.put(HAVE_CHANCE, getModel().getValue(HAVE_CHANCE) == null ? false : getModel().getValue(HAVE_CHANCE));
            BizConfigUtils bizConfigUtils = new BizConfigUtils();
            bizConfigUtils.save(AI_CONFIG_FLEX, SerializationUtils.toJsonString(data));
        }

    }
}
