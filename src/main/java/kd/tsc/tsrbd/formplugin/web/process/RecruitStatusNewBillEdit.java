/*
 * Edits a recruitment status bill and its "rsnselrecru" entry of reason records. Two toolbar items
 * open a multi-select list of enabled reasons in the preset recruit status group. Reasons already
 * in the entry are excluded from that list. When the list closes, closedCallBack appends one entry
 * row per selected reason and fills its reason field. System-preset records and records opened for
 * viewing are shown read-only, with the toolbar and save button hidden.
 */
package kd.tsc.tsrbd.formplugin.web.process;

import java.util.EventObject;
import java.util.List;
import java.util.Objects;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.formplugin.web.HRCoreBaseBillEdit;
import kd.tsc.tsrbd.common.enums.TSRBDPreDataEnum;
import kd.tsc.tsrbd.common.utils.ExtractParamToListUtil;
import kd.tsc.tsrbd.common.utils.NotDataChangeUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 继承HRCoreBaseBillEdit
 */
public class RecruitStatusNewBillEdit extends HRCoreBaseBillEdit {

    /**
     * This key serves both as a toolbar item key and as the close-callback action id of the reason
     * picker.
     */
    private static final String BAR_SELECT_REASON = "barselectreason";
    private static final String KEY_SELECTED_REASON = "rsnselrecru";
    private static final String BAR_SELECTED_REASON = "select_reason";
    private static final String FIELD_REASON_NUMBER = "reasonnumber";
    private static final String FIELD_GROUP_ID = "group.id";

    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        Toolbar toolbar = this.getView().getControl("advcontoolbarap");
        // Without the "advcontoolbarap" toolbar, no item clicks reach itemClick from it.
        if (Objects.nonNull(toolbar)) {
            toolbar.addItemClickListener(this);
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        //1.得到弹窗框选择的值
        DynamicObjectCollection dynamicObjects = this.getModel().getDataEntity(true).getDynamicObjectCollection(KEY_SELECTED_REASON);
        Object returnData = closedCallBackEvent.getReturnData();
        // Any closed child form that returns a ListSelectedRowCollection is handled here, whatever
        // its action id; other return data leaves the entry unchanged.
        if (Objects.nonNull(returnData) && returnData instanceof ListSelectedRowCollection) {
            int start = 0;
            if (!CollectionUtils.isEmpty(dynamicObjects))
                start = dynamicObjects.size();
            int size = ((ListSelectedRowCollection)returnData).size();
            // Rows are appended after the existing ones. With 2 existing rows and 3 selections,
            // the new rows are 2, 3 and 4, and start walks through those indices.
            this.getModel().batchCreateNewEntryRow(KEY_SELECTED_REASON, size);
            for (ListSelectedRow listSelectedRow : (ListSelectedRowCollection)returnData) {
                // Each selected primary key is reloaded as a "tsrbd_recrursn" object with number
                // and name, and that object is set as the row's reason value.
                DynamicObject obj = BusinessDataServiceHelper.loadSingleFromCache("tsrbd_recrursn",
                        String.join(",", "number", "name"), new QFilter[]{new QFilter("id", "=",
                                listSelectedRow.getPrimaryKeyValue())});
                this.getModel().setValue(FIELD_REASON_NUMBER, obj, start++);
            }
        }
    }

    @Override
    public void afterBindData(EventObject eventObject) {
        super.afterBindData(eventObject);
        FormShowParameter form = this.getView().getFormShowParameter();
        OperationStatus status = form.getStatus();
        boolean isSysPreset = getModel().getDataEntity().getBoolean("issyspreset");
        // A preset record is switched to view status even when it was opened for editing, and both
        // the entry toolbar and the save button are hidden.
        if (isSysPreset || OperationStatus.VIEW.equals(status)) {
            form.setStatus(OperationStatus.VIEW);
            getView().setVisible(false, "advcontoolbarap");
            getView().setVisible(false, "bar_save");
        }
        //设置归属系统等不标记datachange
        NotDataChangeUtils.setPropertyNotDataChanged(this.getModel(), new String[]{"status", "creator", "modifier", "enable", "createtime", "modifytime", "masterid", "issyspreset", "disabler", "disabledate",
                "initdatasource", "initstatus", "initbatch", "orinumber", "oriname", "oristatus", "tpsys", "tpdataid", "tpdatanum", "tptenantid"});
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String itemKey = evt.getItemKey();
        // Both toolbar keys open the same picker.
        if (StringUtils.equals(BAR_SELECT_REASON, itemKey) || StringUtils.equals(BAR_SELECTED_REASON, itemKey)) {
            //加载明细值
            DynamicObjectCollection dynamicObjects = this.getModel().getEntryEntity(KEY_SELECTED_REASON);
            if (Objects.isNull(dynamicObjects))
                return;
            // The reason ids already in the entry are collected into the "not in" list, so the
            // same reason cannot be picked twice.
            List<Long> excludeParam = ExtractParamToListUtil.extractParamToList(dynamicObjects, FIELD_REASON_NUMBER);
            // The list shows only reasons that are not yet selected, are enabled ("1") and belong
            // to the preset recruit status group.
            QFilter qFilter = new QFilter("id", "not in", excludeParam).and(new QFilter("enable", "=", "1")
                    .and(new QFilter(FIELD_GROUP_ID, "=", TSRBDPreDataEnum.RECRUIT_STATUS_GROUP_ID.getId())));
            ListShowParameter showParameter = ShowFormHelper.createShowListForm("tsrbd_recrursn", true, 2);
            //构建过滤条件
            showParameter.getListFilterParameter().setFilter(qFilter);
            showParameter.setCaption(ResManager.loadKDString("请选择原因", "RecruitStatusNewBillEdit_0", "tsc-tsrbd-formplugin"));
            // The callback uses BAR_SELECT_REASON as its action id, and the selected rows return
            // through closedCallBack.
            showParameter.setCloseCallBack(new CloseCallBack(this, BAR_SELECT_REASON));
            this.getView().showForm(showParameter);
        }
    }
}
