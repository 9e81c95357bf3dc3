// Stand-in for the host app's network layer (RequestOption): one request's parameters. Request
// classes extend it with public fields (or annotated getters); RequestExecutor sends getJsonParam()
// when it is set, else this object as fastjson writes it. The base's own properties (tag, husky,
// jsonParam, beanClass) are kept out of that JSON.
package com.velralio.framework.netmid.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.response.IResponse;

import java.io.Serializable;

public class RequestOption implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object tag;
    private IHusky husky;
    private JSONObject jsonParam;
    private Class<? extends IResponse> beanClass;

    @JSONField(serialize = false)
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @JSONField(serialize = false)
    public IHusky getHusky() {
        return husky;
    }

    public void setHusky(IHusky husky) {
        this.husky = husky;
    }

    @JSONField(serialize = false)
    public JSONObject getJsonParam() {
        return jsonParam;
    }

    public void setJsonParam(JSONObject jsonParam) {
        this.jsonParam = jsonParam;
    }

    @JSONField(serialize = false)
    public Class<? extends IResponse> getBeanClass() {
        return beanClass;
    }

    public void setBeanClass(Class<? extends IResponse> beanClass) {
        this.beanClass = beanClass;
    }
}
