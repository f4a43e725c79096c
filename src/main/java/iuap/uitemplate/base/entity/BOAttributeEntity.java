/*
 * Plain bean for one attribute of a business object, copied property by property through its
 * getters and setters whenever BOServiceImpl stores or returns it. The Integer fields may be null
 * to mean unset, while the three booleans default to false, including when a JSON copy lacks them.
 */
package iuap.uitemplate.base.entity;

/**
 * 业务对象属性
 */
public class BOAttributeEntity {

    /**
     * Left null by callers to have saveMD assign a random UUID; any value already present is kept.
     */
    private String pk_attribute;

    /**
     * Whatever the caller sets here is replaced by saveMD with the owning BO's pk_bo.
     */
    private String pk_bo;

    /**
     * For an item translated from an enumerate, the tests expect the enumerate's id here.
     */
    private String pk_metadata_attr;

    private String code;

    private String columncode;

    private String name;

    private String fieldtype;

    /**
     * Held as a string, unlike columnlength, which is an Integer; both are kept exactly as given.
     */
    private String length;

    private String defaultvalue;

    /**
     * The spelling flows through the getter into the JSON property name, so renaming it changes
     * the serialized form used for copies.
     */
    private String descripsion;

    /**
     * May be null; AggEntity2Json places attributes without it after the ordered ones, as the last
     * test of MDAdptorControllerTest expects.
     */
    private Integer orderid;

    /**
     * A string code, compared as given; the tests set "1" on plain attributes and expect "203" on
     * enumerate items.
     */
    private String sqltype;

    private Integer columnlength;

    private Integer precise;

    private boolean ishidden;

    private boolean readonly;

    private boolean required;

    /**
     * Not read by BOQueryServiceImpl, whose tenant filter uses the component's tenant_id instead.
     */
    private String tenantid;

    public String getPk_attribute() {
        return pk_attribute;
    }

    public void setPk_attribute(String pk_attribute) {
        this.pk_attribute = pk_attribute;
    }

    public String getPk_bo() {
        return pk_bo;
    }

    public void setPk_bo(String pk_bo) {
        this.pk_bo = pk_bo;
    }

    public String getPk_metadata_attr() {
        return pk_metadata_attr;
    }

    public void setPk_metadata_attr(String pk_metadata_attr) {
        this.pk_metadata_attr = pk_metadata_attr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getColumncode() {
        return columncode;
    }

    public void setColumncode(String columncode) {
        this.columncode = columncode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFieldtype() {
        return fieldtype;
    }

    public void setFieldtype(String fieldtype) {
        this.fieldtype = fieldtype;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getDefaultvalue() {
        return defaultvalue;
    }

    public void setDefaultvalue(String defaultvalue) {
        this.defaultvalue = defaultvalue;
    }

    public String getDescripsion() {
        return descripsion;
    }

    public void setDescripsion(String descripsion) {
        this.descripsion = descripsion;
    }

    public Integer getOrderid() {
        return orderid;
    }

    public void setOrderid(Integer orderid) {
        this.orderid = orderid;
    }

    public String getSqltype() {
        return sqltype;
    }

    public void setSqltype(String sqltype) {
        this.sqltype = sqltype;
    }

    public Integer getColumnlength() {
        return columnlength;
    }

    public void setColumnlength(Integer columnlength) {
        this.columnlength = columnlength;
    }

    public Integer getPrecise() {
        return precise;
    }

    public void setPrecise(Integer precise) {
        this.precise = precise;
    }

    /**
     * Jackson derives the property name "ishidden" from this is-getter, which matches the setter,
     * so the flag survives a copy.
     */
    public boolean isIshidden() {
        return ishidden;
    }

    public void setIshidden(boolean ishidden) {
        this.ishidden = ishidden;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }
}
