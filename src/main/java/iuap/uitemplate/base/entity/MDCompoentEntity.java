/*
 * Plain bean linking a metadata entity to its business object and to the component and tenant it
 * was synchronised for. BOQueryServiceImpl filters on relation_component_id and tenant_id, and
 * saveMD fills in pk_bo and id.
 */
package iuap.uitemplate.base.entity;

/**
 * 元数据组件与业务对象的关联
 */
public class MDCompoentEntity {

    /**
     * Filled with a random UUID by saveMD when null.
     */
    private String id;

    private String md_component_id;

    /**
     * The metadata entity id, for example e_order; the tests use it to tell aggregates apart.
     */
    private String md_entity_id;

    private String md_entity_name;

    /**
     * A string flag, not a boolean; the tests expect "0" for an aggregate translated from an
     * enumerate.
     */
    private String isprimary;

    /**
     * Holds the entity version as a string; the tests expect it to follow a newer version in the
     * metadata file and to stay unchanged when the file falls back to an older one.
     */
    private String versiontype;

    /**
     * Overwritten by saveMD with the BO's pk_bo, so it always matches the store key of its own
     * aggregate.
     */
    private String pk_bo;

    /**
     * Matched with Objects.equals, so records saved without a tenant form their own group, apart
     * from "t1" and the rest.
     */
    private String tenant_id;

    /**
     * The component the synchronisation ran for; after syn("c_order"), every aggregate carries
     * "c_order" here, including referenced entities and enumerates.
     */
    private String relation_component_id;

    private String displayname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMd_component_id() {
        return md_component_id;
    }

    public void setMd_component_id(String md_component_id) {
        this.md_component_id = md_component_id;
    }

    public String getMd_entity_id() {
        return md_entity_id;
    }

    public void setMd_entity_id(String md_entity_id) {
        this.md_entity_id = md_entity_id;
    }

    public String getMd_entity_name() {
        return md_entity_name;
    }

    public void setMd_entity_name(String md_entity_name) {
        this.md_entity_name = md_entity_name;
    }

    public String getIsprimary() {
        return isprimary;
    }

    public void setIsprimary(String isprimary) {
        this.isprimary = isprimary;
    }

    public String getVersiontype() {
        return versiontype;
    }

    public void setVersiontype(String versiontype) {
        this.versiontype = versiontype;
    }

    public String getPk_bo() {
        return pk_bo;
    }

    public void setPk_bo(String pk_bo) {
        this.pk_bo = pk_bo;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getRelation_component_id() {
        return relation_component_id;
    }

    public void setRelation_component_id(String relation_component_id) {
        this.relation_component_id = relation_component_id;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }
}
