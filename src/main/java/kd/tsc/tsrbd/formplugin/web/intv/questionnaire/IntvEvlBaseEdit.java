/*
 * Builds an interview evaluation form whose body is drawn by the "customcontrolap" custom control.
 * A new record always runs initData. A loaded record is forced into add-new status and runs
 * initData only when the form was opened with custom parameters. initData stores the evaluation
 * form id, resets the page-cache flags and then fills the custom control. The custom control
 * receives JSON that comes only from preview data, or "[]" otherwise.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire;

import com.google.gson.Gson;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.UploadListener;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

public class IntvEvlBaseEdit extends HRDataBaseEdit implements ClickListener, UploadListener {

    @Override
    public void registerListener(EventObject evt) {
        super.registerListener(evt);
        this.addClickListeners("btnsave");
        this.addClickListeners("btnsubmit", "btnsave");
    }

    @Override
    public void afterCreateNewData(EventObject evt) {
        this.initData();
    }

    @Override
    public void afterLoadData(EventObject evt) {
        // Forcing ADDNEW makes an existing record open as if it were new, which is the same status
        // afterCreateNewData produces.
        this.getView().setStatus(OperationStatus.ADDNEW);
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        initHandle(customParams);
    }

    public void initHandle(Map<String, Object> customParams) {
        // With no custom parameters the loaded data is shown as-is and the custom control is never
        // filled.
        if(customParams.size() > 0){
            this.initData();
        }
    }

    private void initData() {
        // The "evlFormId" custom parameter is copied into the model as-is, so it may be null when
        // the form is opened without it.
        Object intvEvlQunrId = this.getView().getFormShowParameter().getCustomParam("evlFormId");
        this.getModel().setValue("intvevlqunrid", intvEvlQunrId);
        getView().setVisible(false, "intvrsetip");
        setCurPageCache();
        fillEvlForm();
    }

    /**
     * 设置当前页面缓存
     */
    private void setCurPageCache() {
        // Both flags start at "0" on every initialisation, so values left over from an earlier
        // fill of the same page are cleared.
        getPageCache().put("isUpdata", "0");
        getPageCache().put("isConfirmedClose", "0");
    }

    private void fillEvlForm() {
        // getUrlParam turns missing parameters into "", so pageTypeHandle never receives null
        // strings.
        String pageType = getUrlParam("sourceType");
        String evlId = getUrlParam("evlId");
        String evlFormId = getUrlParam("evlFormId");
        String customEvtName = "initData";
        Gson gson = new Gson();
        String evlJson = pageTypeHandle(pageType, evlId, evlFormId, gson, customEvtName);
        CustomControl customcontrol = this.getControl("customcontrolap");
        Map customParam = new HashMap();
        // The JSON is sent under the "initData" key. When no content came back, for example for
        // any sourceType other than "preview", the control gets an empty array "[]" instead of an
        // empty string.
        customParam.put(customEvtName, HRStringUtils.isEmpty(evlJson) ? "[]" : evlJson);
        customcontrol.setData(customParam);
    }

    /**
     * 处理页面请求来源
     */
    public String pageTypeHandle(String pageType, String evlId, String evlFormId, Gson gson, String customEvtName) {
        String evlJson = "";
        // Only "preview" produces content; every other source type returns "" and leaves the
        // title, description and styles untouched.
        if (HRStringUtils.equals(pageType, "preview")) {
            // 预览
            Map<String, String> previewData = (Map<String, String>)this.getView().getFormShowParameter().getCustomParam("previewData");
            String name = previewData.get("name") != null ? previewData.get("name") : ResManager.loadKDString("通用型面试评价表 S-001", "IntvEvlBaseEdit_11", "tsc-tsrbd-formplugin");
            getModel().setValue("evltitle", name);
            String desc = previewData.get("desc") != null ? previewData.get("desc") : ResManager.loadKDString("（适用于该业务单元下所有岗位的面试评价表）", "IntvEvlBaseEdit_12", "tsc-tsrbd-formplugin");
            getModel().setValue("evldesc", desc);
            evlJson = previewData.get("content");
            getView().setVisible(true, "operatepanel", "btnclose");
            // 设置卡片只可预览
            Map<String, Object> cstylesMap = new HashMap<>(16);
            // The same style map is applied to both the custom control and its enclosing panel.
            cstylesMap.put("cstyles", "eyJ0eXBlIjowLCJjb250ZW50IjoiJHtwb2ludGVyLWV2ZW50czogbm9uZTt9In0=");
            this.getView().updateControlMetadata("customcontrolap", cstylesMap);
            this.getView().updateControlMetadata("flexpanelap7", cstylesMap);
        }
        return evlJson;
    }

    /**
     * 获取url参数
     */
    private String getUrlParam(String attr) {
        Object res = this.getView().getFormShowParameter().getCustomParam(attr);
        // Any non-empty value is turned into text by string concatenation, for example a Long 42
        // becomes "42". Null or empty values become "".
        return HRObjectUtils.isEmpty(res) ? "" : res + "";
    }
}
