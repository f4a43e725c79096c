/*
 * Plain bean for a business-object head. pk_bo is the key of BOServiceImpl's store, and
 * pk_metadata links the head to a metadata entity for getBOAggEntityByPK_Metadata.
 */
package iuap.uitemplate.base.entity;

/**
 * 业务对象
 */
public class BOEntity {

    /**
     * Null means not yet saved; saveMD assigns a UUID and writes it back here.
     */
    private String pk_bo;

    /**
     * Compared with Objects.equals; when several heads share a value, the lookup returns the first
     * one stored.
     */
    private String pk_metadata;

    private String bo_code;

    private String bo_name;

    private String bo_tablename;

    /**
     * Ignored by the query filters, which read the component's tenant_id.
     */
    private String tenantid;

    public String getPk_bo() {
        return pk_bo;
    }

    public void setPk_bo(String pk_bo) {
        this.pk_bo = pk_bo;
    }

    public String getPk_metadata() {
        return pk_metadata;
    }

    public void setPk_metadata(String pk_metadata) {
        this.pk_metadata = pk_metadata;
    }

    public String getBo_code() {
        return bo_code;
    }

    public void setBo_code(String bo_code) {
        this.bo_code = bo_code;
    }

    public String getBo_name() {
        return bo_name;
    }

    public void setBo_name(String bo_name) {
        this.bo_name = bo_name;
    }

    public String getBo_tablename() {
        return bo_tablename;
    }

    public void setBo_tablename(String bo_tablename) {
        this.bo_tablename = bo_tablename;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }
}
