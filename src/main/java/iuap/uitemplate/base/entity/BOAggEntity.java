/*
 * Pairs one business-object head with its attribute array. saveMD needs boas to be non-null and
 * writes the head's pk_bo into every attribute.
 */
package iuap.uitemplate.base.entity;

/**
 * 业务对象聚合：业务对象及其属性
 */
public class BOAggEntity {

    private BOEntity bo;

    private BOAttributeEntity[] boas;

    public BOEntity getBo() {
        return bo;
    }

    public void setBo(BOEntity bo) {
        this.bo = bo;
    }

    public BOAttributeEntity[] getBoas() {
        return boas;
    }

    public void setBoas(BOAttributeEntity[] boas) {
        this.boas = boas;
    }
}
