/*
 * Parameters bound for loadBusinessObj. The tests show type matched case-insensitively against MD,
 * while any other or missing type answers an empty body.
 */
package iuap.uitemplate.mdadapter.vo;

/**
 * loadBusinessObj 的请求参数：组件id及类型（MD）。
 */
public class BoParaVO {

    private String id;

    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
