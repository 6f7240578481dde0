/* Stand-in for the form platform that loads these plugins: builds the parameters of forms to show. */
package kd.bos.form;

import kd.bos.list.ListShowParameter;

public class ShowFormHelper {
    /** A modal list of the entity's records to pick from; the picker type is not used here. */
    public static ListShowParameter createShowListForm(String formId, boolean isMultiSelect, int pickerType) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId(formId);
        parameter.setMultiSelect(isMultiSelect);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        return parameter;
    }
}
