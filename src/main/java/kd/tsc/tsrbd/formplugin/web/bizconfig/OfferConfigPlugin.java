/*
 * Edits an Offer configuration form whose field values are kept as one JSON string in a
 * business-config data record keyed by the form id. Opening checks a permission and forces view
 * mode, and binding loads the stored JSON into the model field by field. Before save it rejects
 * empty required visible fields and out-of-range integer fields. After a successful operation the
 * OPERATIONS table dispatches by operate key to modify, refresh, save or cancel. Save serialises
 * the visible fields to JSON, writes the record in a transaction, evicts this form's cache entry,
 * then returns to view mode and reloads.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.IntegerProp;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigCache;
import kd.tsc.tsrbd.business.domain.config.bizconfig.template.BizConfigUtils;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

import org.apache.commons.lang.StringUtils;

/**
 * @Description: Offer业务配置
 */
public class OfferConfigPlugin extends AbstractFormPlugin {
    private static final Log logger = LogFactory.getLog(OfferConfigPlugin.class);

    /**
     * Configuration cache keyed by form id; save removes this form's entry right after writing the
     * record.
     */
    private final BizConfigCache bizConfigCache;

    /**
     * Reads and writes tsrbd_businessconfigdata records, one per form, matched on number equal to
     * the current form id.
     */
    private final HRBaseServiceHelper dataHelper = new HRBaseServiceHelper("tsrbd_businessconfigdata");

    /**
     * Static map from operate key to handler, filled once in the static block and shared by every
     * instance; each handler receives the instance it acts on, and keys absent from the map do
     * nothing.
     */
    private static final Map<String, Consumer<OfferConfigPlugin>> OPERATIONS = new HashMap<>(8);

    /**
     * The integer fields range-checked before save, in this order; checkDataScope reports only the
     * first one that fails.
     */
    private static final List<String> VALIDATE_INTEGER_FIELD_LIST = new ArrayList<>(3);

    /**
     * 发送期限
     */
    private static final String FIELD_LAST_SEND_DAY = "lastsendday";

    /**
     * Offer有效期
     */
    private static final String FIELD_VALID_DAY = "validday";

    /**
     * 回复期限
     */
    private static final String FIELD_LAST_REPLAY_DAY = "lastreplayday";

    static {
        // Private instance methods used as Consumer<OfferConfigPlugin>, so accept(p) runs
        // p.modify() against that plugin's own view and model.
        OPERATIONS.put("modify", OfferConfigPlugin::modify);
        OPERATIONS.put("refresh", OfferConfigPlugin::refresh);
        OPERATIONS.put("save", OfferConfigPlugin::save);
        OPERATIONS.put("cancel", OfferConfigPlugin::cancel);
        VALIDATE_INTEGER_FIELD_LIST.add(FIELD_LAST_SEND_DAY);
        VALIDATE_INTEGER_FIELD_LIST.add(FIELD_VALID_DAY);
        VALIDATE_INTEGER_FIELD_LIST.add(FIELD_LAST_REPLAY_DAY);
    }

    public OfferConfigPlugin() {
        this.bizConfigCache = new BizConfigCache(new BizConfigUtils());
    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs args) {
        // Users without this permission item cannot open the form at all; the cancel message
        // embeds the form's localized caption. Users who pass it still open in VIEW and reach EDIT
        // only through modify.
        if (!PermissionServiceHelper.checkPermission(TSCRequestContext.getUserId(), "tsrbd", "tsrbd_offerconfig", "47150e89000000ac")) {
            //browse权限校验
            String formName = args.getFormShowParameter().getFormConfig().getCaption().getLocaleValue();
            args.setCancel(true);
            String tipMessage = "无 “{0}” 的查询权限，请联系管理员。";
            args.setCancelMessage(ResManager.loadKDString(MessageFormat.format(tipMessage, formName),
                "BizConfigTemplatePlugin_3", "tsc-tsrbd-formplugin"));
        } else {
            args.getFormShowParameter().setStatus(OperationStatus.VIEW);
        }
    }

    @Override
    public void beforeBindData(EventObject event) {
        super.beforeBindData(event);
        // The modify button is hidden when the modify permission item is missing; bindData then
        // fills the model from the stored record before the first display.
        if (!PermissionServiceHelper.checkPermission(TSCRequestContext.getUserId(), "tsrbd", "tsrbd_offerconfig", "4715a0df000000ac")) {
            //bizConfigModify权限校验：modify按钮将隐藏
            getView().setVisible(false, "modify");
        }
        bindData();
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        // Only save is validated here: the required-field check runs first and the range check
        // only if it passes, so the user sees one message at a time and the operation is
        // cancelled.
        if ("save".equals(((AbstractOperate) args.getSource()).getOperateKey())) {
            // 配置数据校验确保是否存在必填项
            String emptyFields = getMustInputEmptyFields();
            if (StringUtils.isNotBlank(emptyFields)) {
                getView().showTipNotification(emptyFields + ResManager.loadKDString("不能为空",
                    "BizConfigTemplatePlugin_1", "tsc-tsrbd-formplugin"));
                args.setCancel(true);
            } else {
                //输入最大最小值校验
                String nonConformanceMsg = checkDataScope();
                if (StringUtils.isNotBlank(nonConformanceMsg)) {
                    getView().showTipNotification(nonConformanceMsg);
                    args.setCancel(true);
                }
            }
        }
    }

    /**
     * 数据校验函数
     * 校验数据输入是否符合最大最小约束
     */
    private String checkDataScope() {
        // Each listed field's model value is turned into a BigDecimal via toString and compared
        // with the IntegerProp bounds. Example: validday with min 1, max 30 and value 45 gives
        // compareTo(max) > 0, producing the message with "Offer Letter有效期", 1 and 30. The fields
        // must be integer properties for the cast to succeed.
        Map<String, IDataEntityProperty> allFields = EntityMetadataCache.getDataEntityType(getView().getFormShowParameter().getFormId()).getAllFields();
        DynamicObject dataEntity = getModel().getDataEntity();
        String checkValue = null;

        for (String integerField : VALIDATE_INTEGER_FIELD_LIST) {
            IDataEntityProperty property = allFields.get(integerField);
            Object val = property.getValue(dataEntity);
            BigDecimal max = ((IntegerProp) property).getMax();
            BigDecimal min = ((IntegerProp) property).getMin();
            if (new BigDecimal(val.toString()).compareTo(max) > 0 || new BigDecimal(val.toString()).compareTo(min) < 0) {
                String fieldName = "";
                String propertyName = property.getName();
                if (HRStringUtils.equals(propertyName, FIELD_LAST_SEND_DAY)) {
                    fieldName = "发送期限";
                } else if (HRStringUtils.equals(propertyName, FIELD_VALID_DAY)) {
                    fieldName = "Offer Letter有效期";
                } else if (HRStringUtils.equals(propertyName, FIELD_LAST_REPLAY_DAY)) {
                    fieldName = "回复期限";
                }
                // Positional %1$s..%3$s placeholders fill in the label, min and max; Locale.ROOT
                // keeps the formatting independent of the user's locale.
                checkValue = String.format(Locale.ROOT, ResManager.loadKDString("“%1$s”可选范围[%2$s,%3$s]", "OfferConfigPlugin_0",
                    "tsc-tsrbd-formplugin"), fieldName, min, max);
                break;
            }
        }
        return checkValue;
    }

    /**
     * 操作成功后执行对应的处理
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs evt) {
        OperationResult operationResult = evt.getOperationResult();
        // Handlers run only on success, so a save rejected in beforeDoOperation or failing in the
        // service leaves the form in its current status.
        if (operationResult.isSuccess()) {
            Optional.ofNullable(OPERATIONS.get(evt.getOperateKey())).ifPresent(op -> op.accept(OfferConfigPlugin.this));
        }
    }

    /**
     * 动态表单属性名作为key和实体属性值构造的ObjectNode
     */
    protected ObjectNode getObjectNode() {
        //数据实体类型
        Map<String, IDataEntityProperty> fields = EntityMetadataCache.getDataEntityType(getView().getFormShowParameter().getFormId()).getAllFields();
        DynamicObject dataEntity = getModel().getDataEntity();
        // Keys are the entity's property names. A field is skipped only when its page-cache
        // visibility entry is exactly "0"; a missing entry counts as visible.
        ObjectNode node = new ObjectNode(JsonNodeFactory.instance);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Map.Entry<String, IDataEntityProperty> entry : fields.entrySet()) {
            String key = entry.getKey();
            if ("0".equals(getPageCache().get(BizConfigUtils.getVisibleKey(key)))) {
                continue;
            }
            IDataEntityProperty property = entry.getValue();
            Object val = property.getValue(dataEntity);
            // Numbers stay numeric, dates become "yyyy-MM-dd HH:mm:ss" text, and anything else
            // goes through String.valueOf, so a null value is written as the text "null".
            if (val instanceof Integer) {
                node.put(key, (Integer) val);
            } else if (val instanceof Long) {
                node.put(key, (Long) val);
            } else if (val instanceof BigDecimal) {
                node.put(key, (BigDecimal) val);
            } else if (val instanceof Date) {
                node.put(key, format.format(val));
            } else if (val instanceof DynamicObject) {
                // A single base-data reference is stored as its primary key, cast to Long.
                node.put(key, (Long) ((DynamicObject) val).getPkValue());
            } else if (val instanceof DynamicObjectCollection) {
                // A multi-select collection becomes a JSON array of the primary keys of each row's
                // fbasedataid object.
                ArrayNode array = node.putArray(key);
                ((DynamicObjectCollection) val).forEach(dy -> array.add((Long) dy.getDynamicObject("fbasedataid").getPkValue()));
            } else {
                node.put(key, String.valueOf(val));
            }
        }
        return node;
    }

    /**
     * modify
     */
    private void modify() {
        // The modify permission is checked again when the operation runs, not only when the button
        // is shown; on failure the button is hidden and an error shown, otherwise the form
        // switches to EDIT.
        if (!PermissionServiceHelper.checkPermission(TSCRequestContext.getUserId(), "tsrbd", "tsrbd_offerconfig", "4715a0df000000ac")) {
            //bizConfigModify权限校验
            getView().setVisible(false, "modify");
            String formName = getView().getFormShowParameter().getFormConfig().getCaption().getLocaleValue();
            String tipMessage = "无 “{0}” 的修改权限，请联系管理员。";
            getView().showErrorNotification(ResManager.loadKDString(MessageFormat.format(tipMessage, formName),
                "BizConfigTemplatePlugin_4", "tsc-tsrbd-formplugin"));
        } else {
            getView().setStatus(OperationStatus.EDIT);
        }
    }

    /**
     * refresh
     */
    private void refresh() {
        bindData();
    }

    /**
     * save
     */
    private void save() {
        // The transaction handle is closed in finally on every path. Non-KDException failures mark
        // rollback, are logged and rethrown wrapped; KDException passes through unchanged.
        TXHandle tx = TX.required();
        try {
            String json = new ObjectMapper().writeValueAsString(getObjectNode());
            // The serialised JSON may hold at most 5000 characters; a longer one throws before any
            // record is read or written.
            if (json.length() > 5000) {
                throw new KDException(new ErrorCode("", "Data size is over the limit"));
            }
            DynamicObject data = queryBusinessData();
            // The first save for a form creates its record, with number set to the form id so
            // queryBusinessData finds it next time.
            if (data == null) {
                // 该表单尚无配置数据时需新建一条
                data = dataHelper.generateEmptyDynamicObject();
                data.set("number", getView().getFormShowParameter().getFormId());
            }
            data.set("data", json);
            dataHelper.saveOne(data);
            // The cache entry is evicted only after saveOne returns, so an exception during saving
            // leaves the cache unchanged.
            bizConfigCache.remove(getView().getFormShowParameter().getFormId());
        } catch (KDException e) {
            throw e;
        } catch (Exception e) {
            tx.markRollback();
            logger.error(e.getMessage(), e);
            throw new KDException(e, new ErrorCode("", "Save failed!"));
        } finally {
            tx.close();
        }
        // Reached only when no exception was thrown: cancel switches to VIEW and reloads from the
        // stored record, so the form shows what was actually saved.
        cancel();
    }

    /**
     * cancel
     */
    private void cancel() {
        getView().setStatus(OperationStatus.VIEW);
        refresh();
    }

    /**
     * bindData
     */
    private void bindData() {
        // With no stored record the model keeps its default values. Otherwise getFormData turns
        // the stored JSON for this form id into a field-to-value map, and each entry is set into
        // the model.
        DynamicObject bizData = queryBusinessData();
        if (bizData == null) {
            return;
        }
        Map<String, Object> map = BizConfigUtils.getFormData(getView().getFormShowParameter().getFormId(), bizData.getString("data"));
        map.forEach((key, value) -> getModel().setValue(key, map.get(key)));
    }

    /**
     * 根据当前的formId到业务数据集合中查询数据
     *
     * @return 该bizData信息
     */
    private DynamicObject queryBusinessData() {
        // Loads only the data property of the record whose number matches the current form id, or
        // null when none exists.
        return dataHelper.queryOne("data", new QFilter("number", "=", getView().getFormShowParameter().getFormId()));
    }

    /**
     * 找出配置数据中必填但是未填的数据的国际化名称
     */
    private String getMustInputEmptyFields() {
        // Uses the same visibility rule as getObjectNode, so hidden fields are never required.
        // Localized names of empty required fields are joined with "、"; an empty string means
        // none, which the caller treats as passing.
        Map<String, IDataEntityProperty> fields = EntityMetadataCache.getDataEntityType(getView().getFormShowParameter().getFormId()).getAllFields();
        DynamicObject dataEntity = getModel().getDataEntity();
        return fields.values().stream().filter(prop ->
                !"0".equals(getPageCache().get(BizConfigUtils.getVisibleKey(prop.getName())))
                    && BizConfigUtils.isMustInput(prop)
                    && prop.isEmpty(dataEntity)
            ).map(prop -> prop.getDisplayName().getLocaleValue())
            .collect(Collectors.joining("、"));
    }
}
