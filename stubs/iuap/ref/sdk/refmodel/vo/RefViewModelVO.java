/*
 * Stand-in for the reference framework (not the real one): the request and answer of a reference
 * picker, bound from and written as JSON.
 */

package iuap.ref.sdk.refmodel.vo;

import iuap.ref.ref.RefClientPageInfo;

public class RefViewModelVO {

    private String refName;

    private String rootName;

    /** 树上选中的节点 */
    private String condition;

    /** 检索内容 */
    private String content;

    private String[] pk_val;

    private RefClientPageInfo refClientPageInfo = new RefClientPageInfo();

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getRootName() {
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getPk_val() {
        return pk_val;
    }

    public void setPk_val(String[] pk_val) {
        this.pk_val = pk_val;
    }

    public RefClientPageInfo getRefClientPageInfo() {
        return refClientPageInfo;
    }

    public void setRefClientPageInfo(RefClientPageInfo refClientPageInfo) {
        this.refClientPageInfo = refClientPageInfo;
    }
}
