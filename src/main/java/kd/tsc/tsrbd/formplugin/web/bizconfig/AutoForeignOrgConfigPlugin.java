/*
 * Fills this form's fields from the stored business-config record whose number equals the form id.
 * It does so before the first binding and again after a successful refresh or cancel operation.
 * When no record exists, autocreateforeign is set to "1" and autosyncforeign to "2". Otherwise the
 * record's data text goes to BizConfigUtils.getFormData, and every returned key/value pair is
 * written onto the model.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;

public class AutoForeignOrgConfigPlugin extends AbstractFormPlugin {
    private static final Log LOGGER = LogFactory.getLog(AutoForeignOrgConfigPlugin.class);

    private static final HRBaseServiceHelper DATA_HELPER = new HRBaseServiceHelper("tsrbd_businessconfigdata");

    private static final String FIELD_DATA = "data";

    @Override
    public void beforeBindData(EventObject evt) {
        super.beforeBindData(evt);
        bindData();
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        String operateKey = args.getOperateKey();
        // Only a successful refresh or cancel rebinds, so a failed operation leaves what the user
        // sees untouched.
        if ((HRStringUtils.equals(operateKey, "refresh") || HRStringUtils.equals(operateKey, "cancel")) && args.getOperationResult().isSuccess()) {
            bindData();
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        final DynamicObject bizData = queryBusinessData();
        // An empty result means nothing has been saved yet for this form, so the fixed defaults
        // are applied instead of parsed data.
        if (HRObjectUtils.isEmpty(bizData)) {
            getModel().setValue("autocreateforeign", "1");
            getModel().setValue("autosyncforeign", "2");
            return;
        }
        Map<String, Object> map = BizConfigUtils.getFormData(getView().getFormShowParameter().getFormId(), bizData.getString(FIELD_DATA));
        map.forEach((key, value) -> getModel().setValue(key, map.get(key)));
    }

    /**
     * 查询业务配置数据
     *
     * @return 业务配置数据
     */
    private DynamicObject queryBusinessData() {

        // Only the data field is loaded, filtered by number equal to the form id, so each form id
        // maps to at most the one record queryOne returns.
        return DATA_HELPER.queryOne(FIELD_DATA, new QFilter("number", "=", getView().getFormShowParameter().getFormId()));
    }

}
