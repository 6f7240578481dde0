/*
 * Drives a settings page that shows one panel at a time, chosen from a menu in the custom control
 * configmenu. afterBindData builds the menu tree from pageData and hands it to the control. The
 * control reports a click through customEvent as JSON holding a key, and showFlex then hides every
 * panel listed in keys and shows the clicked one. beforeBindData applies the same hide-all rule
 * and opens on the recruitment-process panel.
 */
package kd.tsc.tsrbd.formplugin.web.bizconfig;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRJSONUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.common.entity.bizconfig.ConfigMenuDTO;

public class BizConfigFlexPlugin extends HRDataBaseEdit {

    private static final Log logger = LogFactory.getLog(BizConfigFlexPlugin.class);

    /**
     * Comma-separated keys of every panel; showFlex and beforeBindData split it to hide all
     * panels, so any new panel key must be added here or it would stay visible alongside the
     * selected one.
     */
    private String keys = "rqmtpmainflex,reqposmainflex,admainflex,reqprofacemainflex,reqprooffermainflex,baseconfigmainflex,aiconfigflex";

    /**
     * Builds the menu in display order: recruitment process, channel ads, a recruitment-process
     * group holding interview and Offer, basic settings, then AI settings. Each item gets its
     * text, a key matching a panel, and an id of pageId + "_" + key; for example, page id "p1"
     * gives "p1_admainflex".
     */
    private List<ConfigMenuDTO> pageData(String pageId) {
        ConfigMenuDTO processMenu = new ConfigMenuDTO(
                ResManager.loadKDString("招聘流程",
                        "BizConfigFlexPlugin_0",
                        "tsc-tsrbd-formplugin"),
                "rqmtpmainflex", pageId + "_" + "rqmtpmainflex");
        ConfigMenuDTO adMenu = new ConfigMenuDTO(
                ResManager.loadKDString("渠道广告",
                        "BizConfigFlexPlugin_1",
                        "tsc-tsrbd-formplugin"),
                "admainflex", pageId + "_" + "admainflex");
        // This item is a parent group whose key "key4" does not appear in keys; its two children
        // carry the real panel keys.
        ConfigMenuDTO recruitMenu = new ConfigMenuDTO(
                ResManager.loadKDString("招聘过程",
                        "BizConfigFlexPlugin_2",
                        "tsc-tsrbd-formplugin"),
                "key4", pageId + "_" + "key4");
        List<ConfigMenuDTO> child = Lists.newArrayListWithCapacity(2);
        ConfigMenuDTO interviewMenu = new ConfigMenuDTO(
                ResManager.loadKDString("面试",
                        "BizConfigFlexPlugin_3",
                        "tsc-tsrbd-formplugin"),
                "reqprofacemainflex", pageId + "_" + "reqprofacemainflex");
        // The Offer label is passed as literal text rather than loaded from the resource bundle
        // like the other labels.
        ConfigMenuDTO offerMenu = new ConfigMenuDTO("Offer",
                "reqprooffermainflex", pageId + "_" + "reqprooffermainflex");
        child.add(interviewMenu);
        child.add(offerMenu);
        recruitMenu.setChildMenu(child);

        ConfigMenuDTO baseConfigMenu = new ConfigMenuDTO(
                ResManager.loadKDString("基础配置",
                        "BizConfigFlexPlugin_4",
                        "tsc-tsrbd-formplugin"),
                "baseconfigmainflex", pageId + "_" + "baseconfigmainflex");

        List<ConfigMenuDTO> parent = Lists.newArrayListWithCapacity(16);
        parent.add(processMenu);
        parent.add(adMenu);
        parent.add(recruitMenu);
        parent.add(baseConfigMenu);
        ConfigMenuDTO aiMenu = new ConfigMenuDTO(
                ResManager.loadKDString("AI辅助设置",
                        "BizConfigFlexPlugin_5",
                        "tsc-tsrbd-formplugin"),
                "aiconfigflex", pageId + "_" + "aiconfigflex");
        parent.add(aiMenu);
        return parent;
    }

    @Override
    public void customEvent(CustomEventArgs eventArgs) {
        // customArgs stays null when the event arguments fail to parse, in which case the error is
        // logged and no panel changes.
        Map<String, Object> customArgs = null;
        try {
            customArgs = HRJSONUtils.cast(eventArgs.getEventArgs(),
                    HashMap.class, String.class, Object.class);
        } catch (IOException ex) {
            logger.error("custom args parse error: ", ex);
        }
        if (customArgs != null) {
            // String.valueOf turns a missing key into the text "null" rather than failing.
            String key = String.valueOf(customArgs.get("key"));
            showFlex(key);
        }
    }

    /**
     * Hiding everything first, then showing the one key, keeps exactly one listed panel visible.
     */
    private void showFlex(String key) {
        //先隐藏所有flex
        this.getView().setVisible(Boolean.FALSE, keys.split(","));
        //展示点击的flex
        this.getView().setVisible(Boolean.TRUE, key);
    }

    @Override
    public void beforeBindData(EventObject eventObject) {
        super.beforeBindData(eventObject);
        //先隐藏所有flex
        this.getView().setVisible(Boolean.FALSE, keys.split(","));
        // The recruitment-process panel is the one shown on open, matching the first menu item.
        this.getView().setVisible(Boolean.TRUE, "rqmtpmainflex");
    }

    @Override
    public void afterBindData(EventObject eventObject) {
        super.afterBindData(eventObject);
        String pageId = this.getView().getPageId();
        CustomControl customcontrol = this.getView().getControl("configmenu");
        // This runs after binding because the item ids in pageData depend on the view's page id.
        customcontrol.setData(pageData(pageId));
    }
}
