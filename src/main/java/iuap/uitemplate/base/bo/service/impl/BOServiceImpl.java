/*
 * Holds business-object aggregates in memory, keyed by pk_bo, with every public path synchronized
 * on the one instance. saveMD fills in missing keys and ties attributes and component to the BO's
 * pk_bo, then stores a Jackson round-trip copy. find hands back fresh copies of matching entries,
 * so neither the caller's later edits nor edits to returned objects reach the store. deleteByIds
 * drops entries by key.
 */
package iuap.uitemplate.base.bo.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;

import iuap.uitemplate.base.entity.BOAggEntity;
import iuap.uitemplate.base.entity.BOAttributeEntity;
import iuap.uitemplate.base.entity.MDAggEntity;
import iuap.uitemplate.base.entity.MDCompoentEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.springframework.stereotype.Service;

/**
 * 业务对象的保存与删除。业务对象保存在内存中，按 pk_bo 存放副本，BOQueryServiceImpl 从这里读取。
 */
@Service("BOServiceImpl")
public class BOServiceImpl {

    /**
     * Used only for deep copies: an entity is written to JSON bytes and read back, so every field
     * that must survive needs a matching getter and setter.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Keeps first-insertion order; saving an existing pk_bo again replaces the value without
     * moving its position. The map itself is not thread-safe, which is why each method touching it
     * is synchronized.
     */
    private final Map<String, MDAggEntity> store = new LinkedHashMap<String, MDAggEntity>();

    /**
     * 保存元数据聚合实体。没有 pk_bo、pk_attribute 或组件 id 时生成新的，并把 pk_bo 写到业务对象、属性和组件上；
     * 已有 pk_bo 时替换原来保存的。
     */
    public synchronized void saveMD(MDAggEntity mdAggEntity) throws IOException {
        BOAggEntity boAggEntity = mdAggEntity.getBoAggentity();
        String pk_bo = boAggEntity.getBo().getPk_bo();
        // A missing pk_bo gets a random UUID that is also written into the caller's object, so
        // after the call the caller can read the key it was stored under.
        if (pk_bo == null) {
            pk_bo = UUID.randomUUID().toString();
            boAggEntity.getBo().setPk_bo(pk_bo);
        }
        // Every attribute's pk_bo is overwritten with the BO's key; boas must not be null, since
        // the enhanced for on a null array throws NullPointerException.
        for (BOAttributeEntity attr : boAggEntity.getBoas()) {
            attr.setPk_bo(pk_bo);
            if (attr.getPk_attribute() == null) {
                attr.setPk_attribute(UUID.randomUUID().toString());
            }
        }
        // The component record is tied to the same pk_bo and given an id of its own if it lacks
        // one.
        MDCompoentEntity mdComponent = mdAggEntity.getMdComponent();
        mdComponent.setPk_bo(pk_bo);
        if (mdComponent.getId() == null) {
            mdComponent.setId(UUID.randomUUID().toString());
        }
        // The copy is taken after all keys are set, so the stored entry carries them and later
        // changes to mdAggEntity do not leak in.
        store.put(pk_bo, copy(mdAggEntity));
    }

    public synchronized void deleteByIds(List<String> pk_bos) {
        // Ids that are not stored are ignored.
        store.keySet().removeAll(pk_bos);
    }

    /**
     * 按条件查询，返回保存内容的新副本。
     */
    synchronized List<MDAggEntity> find(Predicate<MDAggEntity> condition) throws IOException {
        // Each match is copied, so callers may change what they get back.
        List<MDAggEntity> list = new ArrayList<MDAggEntity>();
        for (MDAggEntity mdAggEntity : store.values()) {
            if (condition.test(mdAggEntity)) {
                list.add(copy(mdAggEntity));
            }
        }
        return list;
    }

    private MDAggEntity copy(MDAggEntity mdAggEntity) throws IOException {
        return mapper.readValue(mapper.writeValueAsBytes(mdAggEntity), MDAggEntity.class);
    }
}
