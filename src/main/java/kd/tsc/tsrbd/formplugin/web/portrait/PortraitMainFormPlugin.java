/*
 * Shows the portrait page for one candidate record. The record is located through ids that an
 * earlier step placed in the application cache under the current global session id. On creation it
 * loads the portrait detail and the resume's name and photo, then sets the header image and title.
 * It then passes the portrait JSON to the "custom_portrait" control. A custom event fired after a
 * slide bill is shown triggers a refresh of the page.
 */
package kd.tsc.tsrbd.formplugin.web.portrait;

import com.google.common.collect.Maps;

import java.security.SecureRandom;
import java.util.EventObject;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.form.events.CustomEventArgs;
import kd.hr.hbp.common.cache.IHRAppCache;
import kd.hr.hbp.common.util.HRImageUrlUtil;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.label.service.PortraitServiceHelper;
import kd.tsc.tsrbd.business.domain.portrait.PortraitHelper;
import kd.tsc.tsrbd.common.utils.CacheUtils;

public class PortraitMainFormPlugin extends HRDynamicFormBasePlugin {
    /**
     * 侧滑单据显示后触发的自定义事件，收到后刷新页面
     **/
    private static final String SLIDE_MOTION = "afterShowSlideBill";

    @Override
    public void customEvent(CustomEventArgs evt) {
        String key = evt.getKey();
        // Any other custom event key is ignored.
        if (SLIDE_MOTION.equals(key)) {
            this.getView().invokeOperation("refresh");
        }
    }

    @Override
    public void afterCreateNewData(EventObject evt) {
        String sessionId = RequestContext.get().getGlobalSessionId();
        IHRAppCache cache = CacheUtils.getAppCache();
        // The cached "count" value is part of the id and type keys. For session S and count "3",
        // the keys are "idS3" and "typeS3". All three entries must be cached before this form
        // opens, and id and type must be numeric, because they are parsed with Long.valueOf.
        String count = cache.get("count".concat(sessionId), String.class);
        String id = cache.get("id".concat(sessionId).concat(count), String.class);
        String typeId = cache.get("type".concat(sessionId).concat(count), String.class);
        String portrait = PortraitServiceHelper.getPortraitDetail(Long.valueOf(id), Long.valueOf(typeId));
        // A null detail is replaced by "{}" so the custom control always receives a JSON object.
        if (portrait == null) {
            portrait = "{}";
        }

        DynamicObject resumeInfo = PortraitHelper.getResumeInfo(id, typeId, "fullname,photo");
        String fullName = "";
        String imgUrl = "";
        // Without resume info, both name and photo stay empty, which selects the default image and
        // the plain title below.
        if (resumeInfo != null) {
            fullName = resumeInfo.getString("fullname");
            imgUrl = resumeInfo.getString("photo");
        }

        Image head = this.getControl("photo");
        if (!HRStringUtils.isEmpty(imgUrl)) {
            head.setUrl(HRImageUrlUtil.getImageFullUrl(imgUrl));
        } else {
            head.setUrl("/images/pc/emotion/default_person_82_82.png");
        }

        Label label = this.getView().getControl("title");
        if (HRStringUtils.isNotEmpty(fullName)) {
            // With a full name, the title reads "<name>-AI洞察"; otherwise only the localized "AI洞察"
            // is shown.
            label.setText(fullName + "-" + ResManager.loadKDString("AI洞察", "Portrait_0", "tsc-tsrbd-formplugin"));
        } else {
            label.setText(ResManager.loadKDString("AI洞察", "Portrait_0", "tsc-tsrbd-formplugin"));
        }

        Map<String, Object> customParam = Maps.newHashMapWithExpectedSize(2);
        customParam.put("cusParam_portraitData", portrait);
        // The random number makes each payload differ from the previous one even when the portrait
        // data is identical.
        customParam.put("cusParam_random", new SecureRandom().nextInt());
        CustomControl customcontrol = this.getView().getControl("custom_portrait");
        customcontrol.setData(customParam);
    }
}
