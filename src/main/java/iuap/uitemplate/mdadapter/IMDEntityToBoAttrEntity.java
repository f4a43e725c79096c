/*
 * Declares conversions from an untyped platform metadata object into a business-object attribute
 * list, an aggregate business-object entity, or a metadata-linked aggregate entity;
 * implementations decide which input types they accept.
 */
package iuap.uitemplate.mdadapter;

import iuap.uitemplate.base.entity.BOAggEntity;
import iuap.uitemplate.base.entity.BOAttributeEntity;
import iuap.uitemplate.base.entity.MDAggEntity;

import java.util.List;

/**
 * 元数据实体与业务模型实体转换服务
 *
 */
public interface IMDEntityToBoAttrEntity {


    public List<BOAttributeEntity> translate(Object arg) ;

    /**
     * 根据开发平台模型生成实体模型
     *
     * @param mdEntity
     * @return
     */
    public  BOAggEntity translate2Agg(Object mdEntity);


    /**
     * 根据开发平台模型生成元数据关联实体模型
     *
     * @param mdEntity
     * @return
     */
    public MDAggEntity translate2MDAgg(Object mdEntity);

}
