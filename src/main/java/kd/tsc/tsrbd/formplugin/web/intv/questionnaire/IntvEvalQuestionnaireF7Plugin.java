/*
 * Restricts the picker opened from the "recruscene" base-data field to entries whose recruitment
 * category matches the record chosen in the form's "group" field. registerListener hooks this
 * plugin onto that field. beforeF7Select then either cancels the picker with a tip while "group"
 * is empty, or filters the list by the group's id. The group must therefore be chosen before the
 * scene picker can open.
 */
package kd.tsc.tsrbd.formplugin.web.intv.questionnaire;

import java.util.EventObject;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * 自定义F7插件
 */
public class IntvEvalQuestionnaireF7Plugin extends HRDataBaseEdit implements BeforeF7SelectListener {
    @Override
    public void registerListener(EventObject e) {
        BasedataEdit recruSceneEdit = this.getView().getControl("recruscene");
        // If the form has no "recruscene" control, no listener is attached and beforeF7Select is
        // never called for it.
        if (!Objects.isNull(recruSceneEdit)) {
            recruSceneEdit.addBeforeF7SelectListener(this);
        }
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        BasedataEdit source = (BasedataEdit) beforeF7SelectEvent.getSource();
        String key = source.getKey();
        ListShowParameter formShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
        if (Objects.equals(key, "recruscene")) {
            DynamicObject group = (DynamicObject) this.getModel().getValue("group");
            // Cancelling the event stops the picker from opening, so no unfiltered list is ever
            // shown.
            if (group == null) {
                String msg = ResManager.loadKDString("请选择招聘类型!", "IntvEvalQuestionnaireF7Plugin_0", "tsc-tsrbd-formplugin");
                this.getView().showTipNotification(msg);
                beforeF7SelectEvent.setCancel(true);
                return;
            }
            // Matches the category id against the selected group's id, for example group id 1001
            // shows only scenes whose category is 1001.
            QFilter qFilter = new QFilter("recruitmentcategory.fbasedataid_id", "=", group.getLong("id"));
            formShowParameter.getListFilterParameter().setFilter(qFilter);
        }
    }
}
