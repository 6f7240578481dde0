/*
 * Shared behaviour for business-config template forms. Opening is refused without view permission;
 * otherwise the form always opens read-only, and beforeBindData loads its values through
 * BizConfigUtils. A save is blocked when required fields are empty. After any successful
 * operation, the operation key picks modify, refresh, save or cancel from OPERATIONS. Save writes
 * the data and then falls through cancel into refresh, so the form returns to view mode showing
 * the stored data.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import kd.bos.bill.OperationStatus;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigKDStringHelper;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigPermissionHelper;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;

import org.apache.commons.lang.StringUtils;

public class BizConfigTemplatePlugin extends AbstractFormPlugin {

    private static final Log LOGGER = LogFactory.getLog(BizConfigTemplatePlugin.class);

    /**
     * Maps operation keys to private instance methods, called with this plugin in
     * afterDoOperation; keys not in the map do nothing.
     */
    private static final Map<String, Consumer<BizConfigTemplatePlugin>> OPERATIONS = Maps.newHashMapWithExpectedSize(4);

    static {
        OPERATIONS.put("modify", BizConfigTemplatePlugin::modify);
        OPERATIONS.put("refresh", BizConfigTemplatePlugin::refresh);
        OPERATIONS.put("save", BizConfigTemplatePlugin::save);
        OPERATIONS.put("cancel", BizConfigTemplatePlugin::cancel);
    }

    private final BizConfigUtils bizConfigUtils = new BizConfigUtils();

    @Override
    public void preOpenForm(PreOpenFormEventArgs args) {
        if (!BizConfigPermissionHelper.hasView()) {
            args.setCancel(true);
            args.setCancelMessage(BizConfigKDStringHelper.noViewPrivilege());
            return;
        }
        // Every permitted open starts in view status, and editing is reached only through modify.
        args.getFormShowParameter().setStatus(OperationStatus.VIEW);
    }

    @Override
    public void beforeBindData(EventObject event) {
        bizConfigUtils.bindData(getView());
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        // Only save is checked; the names of empty required fields come back as one text and are
        // shown before the "required" message, and the operation is cancelled.
        if ("save".equals(((AbstractOperate) args.getSource()).getOperateKey())) {
            // 校验必填项
            String emptyFields = BizConfigUtils.getMustInputEmptyFields(getView());
            if (StringUtils.isNotBlank(emptyFields)) {
                getView().showTipNotification(emptyFields + BizConfigKDStringHelper.requiredEmpty());
                args.setCancel(true);
            }
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs evt) {
        OperationResult operationResult = evt.getOperationResult();
        // A null result is treated like success, so the dispatch below still runs.
        if (operationResult != null && !operationResult.isSuccess()) {
            LOGGER.info("fail operationResult:{}", operationResult.toString());
            return;
        }
        Optional.ofNullable(OPERATIONS.get(evt.getOperateKey())).ifPresent(op -> op.accept(this));
    }

    /**
     * 切换为编辑状态
     */
    private void modify() {
        // Edit permission is checked here again, not only when the form opens, because view
        // permission alone lets the form open.
        if (!BizConfigPermissionHelper.hasEdit()) {
            getView().showErrorNotification(BizConfigKDStringHelper.noEditPrivilege());
            return;
        }
        getView().setStatus(OperationStatus.EDIT);
    }

    /**
     * 清空数据并绑定
     */
    private void refresh() {
        // Clearing first means the form shows only what bindData sets from storage.
        bizConfigUtils.clearData(getView());
        bizConfigUtils.bindData(getView());
    }

    /**
     * 保存
     */
    private void save() {
        if (!BizConfigPermissionHelper.hasEdit()) {
            getView().showErrorNotification(BizConfigKDStringHelper.noEditPrivilege());
            return;
        }
        // After saving, cancel switches back to view status and reloads, so the form shows the
        // data just stored.
        bizConfigUtils.save(getView());
        cancel();
    }

    /**
     * 取消编辑，并还原数据
     */
    private void cancel() {
        // Status is reset before refresh so the reloaded data appears read-only.
        getView().setStatus(OperationStatus.VIEW);
        refresh();
    }

}
