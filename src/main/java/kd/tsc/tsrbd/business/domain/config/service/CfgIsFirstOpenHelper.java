package kd.tsc.tsrbd.business.domain.config.service;

import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;

/**
 * The guide of the business-config home page.
 */
public class CfgIsFirstOpenHelper {
    private static final String GUIDE_FORM_ID = "tsrbd_cfgguide";

    /**
     * Shows the config guide form modally on the view.
     */
    public static void showGuide(FormView view) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(GUIDE_FORM_ID);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        view.showForm(parameter);
    }
}
