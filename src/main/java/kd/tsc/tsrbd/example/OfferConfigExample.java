package kd.tsc.tsrbd.example;

import kd.bos.context.RequestContext;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Does the host's part for the Offer configuration form: as a user granted both Offer permission
 * items it opens the form, runs modify, sets the three day fields from the arguments and runs save,
 * then prints the stored record, or the tip the form shows when a value is refused.
 * Run: mvn -q compile exec:java -Dexec.args="3 15 7"
 */
public class OfferConfigExample {
    private static final String FORM_ID = "tsrbd_offerconfig";

    private static final String[] DAY_FIELDS = {"lastsendday", "validday", "lastreplayday"};

    public static void main(String[] args) {
        long userId = 1L;
        RequestContext.get().setCurrUserId(userId);
        PermissionServiceHelper.grant(userId, "tsrbd", FORM_ID, "47150e89000000ac");
        PermissionServiceHelper.grant(userId, "tsrbd", FORM_ID, "4715a0df000000ac");
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(FORM_ID);
        FormView view = FormView.open(parameter);
        view.invokeOperation("modify");
        for (int i = 0; i < DAY_FIELDS.length; i++) {
            view.edit(DAY_FIELDS[i], Integer.valueOf(args[i]));
        }
        view.invokeOperation("save");
        if (view.getTips().isEmpty()) {
            System.out.println(new HRBaseServiceHelper("tsrbd_businessconfigdata")
                    .queryOne("number,data", new QFilter("number", "=", FORM_ID)));
        } else {
            System.out.println(view.getTips().get(0));
        }
    }
}
