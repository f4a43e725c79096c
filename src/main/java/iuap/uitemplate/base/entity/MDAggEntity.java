/*
 * The unit BOServiceImpl stores and returns: one BO aggregate plus the component record that links
 * it to metadata and tenant. Both parts must be non-null, since saveMD and the query predicates
 * dereference them.
 */
package iuap.uitemplate.base.entity;

/**
 * 元数据关联的业务对象聚合：业务对象聚合及其元数据组件信息
 */
public class MDAggEntity {

    private BOAggEntity boAggentity;

    private MDCompoentEntity mdComponent;

    public BOAggEntity getBoAggentity() {
        return boAggentity;
    }

    public void setBoAggentity(BOAggEntity boAggentity) {
        this.boAggentity = boAggentity;
    }

    public MDCompoentEntity getMdComponent() {
        return mdComponent;
    }

    public void setMdComponent(MDCompoentEntity mdComponent) {
        this.mdComponent = mdComponent;
    }
}
