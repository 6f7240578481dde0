/* Stand-in for the form platform that loads these plugins: one open form. open() reads the
 * form's view, creates its plugins and fires the opening events; the user-action methods hand
 * clicks, edits, operations, pickers and closed forms to the plugins; what the form shows stays
 * readable afterwards. */
package kd.bos.form;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.control.Control;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.form.control.Toolbar;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class FormView {
    private final FormShowParameter formShowParameter;
    private final MainEntityType type;
    private final DataModel model;
    private final PageCache pageCache = new PageCache();
    private final Map<String, Control> controls = new LinkedHashMap<>();
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final Map<String, Boolean> visible = new HashMap<>();
    private final Map<String, Map<String, Object>> controlMetadata = new HashMap<>();
    private final List<String> tips = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final List<String> operations = new ArrayList<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private String cancelMessage;

    private FormView(FormShowParameter parameter) {
        formShowParameter = parameter;
        type = EntityMetadataCache.getDataEntityType(parameter.getFormId());
        model = new DataModel(type);
        type.getControls().forEach((key, kind) -> controls.put(key, newControl(key, kind)));
    }

    private static Control newControl(String key, String kind) {
        switch (kind) {
            case "image":
                return new Image(key);
            case "label":
                return new Label(key);
            case "toolbar":
                return new Toolbar(key);
            case "custom":
                return new CustomControl(key);
            case "basedata":
                return new BasedataEdit(key);
            default:
                return new Control(key);
        }
    }

    /**
     * Opens the form: creates the plugins its view registers, then fires registerListener and
     * preOpenForm (a cancel stops there, keeping its message), afterCreateNewData or, on a stored
     * record (pkId), afterLoadData, then beforeBindData and afterBindData.
     */
    public static FormView open(FormShowParameter parameter) {
        FormView view = new FormView(parameter);
        if (parameter.getPageId() == null) {
            parameter.setPageId(UUID.randomUUID().toString().replace("-", ""));
        }
        for (String className : view.type.getPlugins()) {
            try {
                AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(className).getConstructor().newInstance();
                plugin.setView(view);
                view.plugins.add(plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create plugin " + className, e);
            }
        }
        EventObject event = new EventObject(view);
        view.fire(p -> p.registerListener(event));
        PreOpenFormEventArgs preOpen = new PreOpenFormEventArgs(view, parameter);
        view.fire(p -> p.preOpenForm(preOpen));
        if (preOpen.isCancel()) {
            view.cancelMessage = preOpen.getCancelMessage();
            return view;
        }
        if (parameter.getStatus() == null) {
            parameter.setStatus(parameter.getPkId() == null ? OperationStatus.ADDNEW : OperationStatus.EDIT);
        }
        if (parameter.getPkId() == null) {
            view.fire(p -> p.afterCreateNewData(event));
        } else {
            DynamicObject record = new HRBaseServiceHelper(parameter.getFormId()).loadOne(parameter.getPkId());
            if (record == null) {
                throw new IllegalArgumentException("no stored record " + parameter.getPkId());
            }
            view.model.load(record);
            view.fire(p -> p.afterLoadData(event));
        }
        view.fire(p -> p.beforeBindData(event));
        view.fire(p -> p.afterBindData(event));
        view.model.setDataChanged(false);
        return view;
    }

    private void fire(Consumer<AbstractFormPlugin> event) {
        new ArrayList<>(plugins).forEach(event);
    }

    /** A user's click on a control. */
    public void click(String key) {
        controls.get(key).click();
    }

    /** A user's click on an item of a toolbar. */
    public void itemClick(String toolbarKey, String itemKey) {
        ((Toolbar) controls.get(toolbarKey)).itemClick(itemKey);
    }

    /** An event of a custom control. */
    public void customEvent(String key, String eventArgs) {
        CustomEventArgs args = new CustomEventArgs(key, eventArgs);
        fire(p -> p.customEvent(args));
    }

    /** A user's edit of a field: the value goes into the model, then propertyChanged fires. */
    public void edit(String field, Object value) {
        model.setValue(field, value);
        IDataEntityProperty property = type.getAllFields().getOrDefault(field, new IDataEntityProperty(field, false, field));
        PropertyChangedArgs args = new PropertyChangedArgs(property);
        fire(p -> p.propertyChanged(args));
    }

    /** Runs an operation: beforeDoOperation, then, unless cancelled, afterDoOperation with success. */
    public void invokeOperation(String operateKey) {
        operations.add(operateKey);
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(new AbstractOperate(operateKey));
        fire(p -> p.beforeDoOperation(before));
        if (!before.isCancel()) {
            AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(operateKey, new OperationResult(true));
            fire(p -> p.afterDoOperation(after));
        }
    }

    /** A user opening the picker of a base-data field: the shown list, or null when it stays closed. */
    public ListShowParameter openF7(String field) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId(type.getBaseEntityId(field));
        BasedataEdit edit = (BasedataEdit) controls.get(field);
        if (!edit.beforeF7Select(new BeforeF7SelectEvent(edit, parameter))) {
            return null;
        }
        showForm(parameter);
        return parameter;
    }

    /** The close of a shown form: its close callback's plugin gets the action id and return data. */
    public void closeForm(FormShowParameter shown, Object returnData) {
        CloseCallBack callBack = shown.getCloseCallBack();
        if (callBack != null) {
            callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnData));
        }
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public String getPageId() {
        return formShowParameter.getPageId();
    }

    public DataModel getModel() {
        return model;
    }

    public PageCache getPageCache() {
        return pageCache;
    }

    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) {
        return (T) controls.get(key);
    }

    public List<AbstractFormPlugin> getPlugins() {
        return plugins;
    }

    public void setVisible(Boolean isVisible, String... keys) {
        for (String key : keys) {
            visible.put(key, isVisible);
        }
    }

    /** Whether the key is shown; keys never hidden are. */
    public boolean isVisible(String key) {
        return !Boolean.FALSE.equals(visible.get(key));
    }

    public OperationStatus getStatus() {
        return formShowParameter.getStatus();
    }

    public void setStatus(OperationStatus status) {
        formShowParameter.setStatus(status);
    }

    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    public void showTipNotification(String message) {
        tips.add(message);
    }

    public List<String> getTips() {
        return tips;
    }

    public void showErrorNotification(String message) {
        errors.add(message);
    }

    public List<String> getErrors() {
        return errors;
    }

    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        controlMetadata.put(key, metadata);
    }

    public Map<String, Object> getControlMetadata(String key) {
        return controlMetadata.get(key);
    }

    public List<String> getOperations() {
        return operations;
    }

    /** The message of a refused open, or null when the form opened. */
    public String getCancelMessage() {
        return cancelMessage;
    }
}
