/*
 * Answers business-object queries by handing a predicate to BOServiceImpl's package-private find,
 * which returns fresh copies of the matching stored aggregates. getMDAggEntityListNew selects by
 * the component a record was synchronised under and by tenant. getBOAggEntityByPK_Metadata selects
 * by metadata entity id, optionally narrowed by pk_bo, and unwraps the BO aggregate of the first
 * match.
 */
package iuap.uitemplate.base.bo.service.impl;

import iuap.uitemplate.base.entity.BOAggEntity;
import iuap.uitemplate.base.entity.MDAggEntity;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 业务对象查询，读取 BOServiceImpl 保存的内容。返回的都是新副本，调用方可以修改。
 */
@Service("BOQueryServiceImpl")
public class BOQueryServiceImpl {

    @Autowired
    private BOServiceImpl boServiceImpl;

    /**
     * 查询某组件在某租户下保存的全部元数据聚合实体（组件本身的实体、参照实体及枚举）。
     */
    public List<MDAggEntity> getMDAggEntityListNew(String componentId, String tenantId) throws IOException {
        // Objects.equals makes a null tenantId match only records whose tenant_id is also null, so
        // null stands for its own tenant and not for any tenant.
        return boServiceImpl.find(md -> Objects.equals(componentId, md.getMdComponent().getRelation_component_id())
                && Objects.equals(tenantId, md.getMdComponent().getTenant_id()));
    }

    /**
     * 按元数据实体id查询业务对象聚合，pk_bo 为 null 时不按 pk_bo 过滤。找不到时返回 null。
     */
    public BOAggEntity getBOAggEntityByPK_Metadata(String pk_metadata, String pk_bo) throws IOException {
        // The component and BO parts can be dereferenced without checks because saveMD has already
        // dereferenced them before anything reaches the store.
        List<MDAggEntity> list = boServiceImpl.find(md -> Objects.equals(pk_metadata, md.getBoAggentity().getBo().getPk_metadata())
                && (pk_bo == null || pk_bo.equals(md.getBoAggentity().getBo().getPk_bo())));
        // With several matches, the winner is the earliest saved one, because find walks the store
        // in LinkedHashMap insertion order.
        return list.isEmpty() ? null : list.get(0).getBoAggentity();
    }
}
