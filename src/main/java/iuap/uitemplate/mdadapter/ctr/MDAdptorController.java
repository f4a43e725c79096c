/*
 * Serves a business-object model as JSON for a metadata id. It loads the tenant's stored aggregate
 * entities, compares them with those synced from the metadata server, deletes and saves what
 * changed, then writes a cached JSON tree to the response. The validate and initData helpers pick
 * which synced aggregates to save and copy the stored keys onto them, so a save updates rather
 * than inserts. Generated JSON lives in a named SaaS cache keyed by id and tenant, and is rebuilt
 * only after an update or on a cache miss.
 */
package iuap.uitemplate.mdadapter.ctr;

import iuap.uitemplate.base.bo.service.impl.BOQueryServiceImpl;
import iuap.uitemplate.base.bo.service.impl.BOServiceImpl;
import iuap.uitemplate.base.context.InvocationInfoProxy;
import iuap.uitemplate.base.entity.BOAggEntity;
import iuap.uitemplate.base.entity.BOAttributeEntity;
import iuap.uitemplate.base.entity.MDAggEntity;
import iuap.uitemplate.base.profile.SaasCacheAdaptor;
import iuap.uitemplate.mdadapter.IBOAggEntity2Data;
import iuap.uitemplate.mdadapter.impl.BOAggEntity2DataImpl;
import iuap.uitemplate.mdadapter.util.EntityParam;
import iuap.uitemplate.mdadapter.util.MetaDataSynUtil;
import iuap.uitemplate.mdadapter.vo.BoParaVO;
import iuap.uitemplate.mdadapter.vo.ValidateResult;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/uitemplate_ctr/mdadptor_ctr")
public class MDAdptorController {
    /**
     * One cache instance per controller bean, so all requests handled by this Spring singleton
     * share it; loadBusiObj keys entries as id or id_tenantId, while the two public accessors
     * below use whatever key the caller passes.
     */
    private SaasCacheAdaptor<String> boModelCache = new SaasCacheAdaptor<String>("boModelCache");

    @Autowired
    @Qualifier("BOQueryServiceImpl")
    private BOQueryServiceImpl boQueryServiceImpl;

    @Autowired
    @Qualifier("BOServiceImpl")
    private BOServiceImpl boServiceImpl;

    public String getBoModel(String pk) {
        return boModelCache.get(pk);
    }

    public void putBoModel(String pk, String json) {
        boModelCache.put(pk, json);
    }

    /**
     * Only a type equal to MD ignoring case, such as "md" or "Md", takes the sync path; a null or
     * other type gets an empty string.
     */
    @RequestMapping(value = "/loadBusinessObj", method = RequestMethod.GET)
    @ResponseBody
    public void loadBusiObj(HttpServletRequest request, HttpServletResponse response, BoParaVO paraVO) throws Exception, IOException {
        String id = paraVO.getId();
        String type = paraVO.getType();
        String tenantId = InvocationInfoProxy.getInstance().getTenantId();
        if (type != null && "MD".equals(type.toUpperCase())) {
            List<MDAggEntity> oldMDAggEntitys = boQueryServiceImpl.getMDAggEntityListNew(id, tenantId);
            // Fetch the current definitions from the metadata server; the loop below runs validate
            // on each of them, even ones never stored before.
            List<MDAggEntity> newMDAggEntitys = MetaDataSynUtil.syn(id);
            List<MDAggEntity> mdAggEntity = oldMDAggEntitys;
            boolean isUpdate = false;

            ValidateResult result = new ValidateResult();
            // 从MDServer获取后的，都处理一遍，那怕还没有放进ucf里边的对象。
            if (newMDAggEntitys != null && newMDAggEntitys.size() > 0) {
                for (MDAggEntity aggVo : newMDAggEntitys) {
                    result = validate(oldMDAggEntitys, aggVo, result);
                }
            }
            isUpdate = result.isUpdate();
            List<String> pk_bos = result.getPk_boList();
            // Deletions run before the saves, so rows listed by the result are gone before the new
            // or updated aggregates are written.
            if (pk_bos != null && pk_bos.size() > 0) {
                boServiceImpl.deleteByIds(pk_bos);
            }
            List<MDAggEntity> aggVos = result.getList();
            if (aggVos != null && aggVos.size() > 0) {
                for (MDAggEntity aggVo : aggVos) {
                    boServiceImpl.saveMD(aggVo);
                }
            }

            // Example: id "abc" with tenant "t1" gives key "abc_t1"; with a blank tenant the key
            // is just "abc", shared by all tenant-less calls.
            String redisKey = id;
            if (StringUtils.isNotBlank(tenantId)) {
                redisKey += "_" + tenantId;
            }
            String ret = boModelCache.get(redisKey);
            // 有更新或缓存为空时，重新生成并放入缓存。
            if (isUpdate || StringUtils.isEmpty(ret)) {
                // Reload after the saves above so the JSON reflects what was just written, not the
                // list read before syncing.
                mdAggEntity = boQueryServiceImpl.getMDAggEntityListNew(id, tenantId);
                IBOAggEntity2Data agg2Data = new BOAggEntity2DataImpl();
                // If no aggregate entity is stored, this empty array is cached and written as
                // "[]".
                JSONArray array = new JSONArray();
                if (mdAggEntity != null && mdAggEntity.size() > 0) {
                    EntityParam param = new EntityParam();
                    param.setMdAggEntityList(mdAggEntity);
                    // The primary aggregate is both the current entity and the source of the name,
                    // code and metadata key of the top-level TableLayout node.
                    BOAggEntity boAggEntity = param.getPrimaryBOAggEntity();
                    param.setBoAggEntity(boAggEntity);// 当前BOAggEntity,在类似tableLayout或mdTableLayout中标识父实体本身，在类似TabsLayout或BodyLayout中是子实体。
                    param.setBoQueryServiceImpl(boQueryServiceImpl);
                    param.setArray(array);
                    param.setId(UUID.randomUUID().toString());
                    param.setPk_metadata(boAggEntity.getBo().getPk_metadata());
                    param.setName(boAggEntity.getBo().getBo_name());
                    param.setCode(boAggEntity.getBo().getBo_code());
                    param.setEntityId(boAggEntity.getBo().getPk_metadata());
                    param.setPk(boAggEntity.getBo().getPk_metadata());
                    param.setCtrltype("TableLayout");
                    array = agg2Data.AggEntity2Json(param, 3);
                }
                ret = array.toString();
                boModelCache.put(redisKey, ret); // 把生成的结果，放入缓存。
            }
            writeJSON(response, ret);
        } else {
            writeJSON(response, "");
        }
    }

    /**
     * When the JSON text matches the pattern, it is replaced by an empty envelope with data, page
     * and allpks keys before writing; the body is always sent as text/html in UTF-8.
     */
    private void writeJSON(HttpServletResponse response, String json) throws IOException {
        String pattern = "/^(?:[\"s\"w\"?\"!\",\".\"'\"\"]*|(?:\"<\"/\"?(?:i|b|p|br|em|pre)\">))*$/i";
        if (Pattern.matches(pattern, json)) {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"data\":[]");
            sb.append(",");
            sb.append("\"page\":{}");
            sb.append(",");
            sb.append("\"allpks\":{}");
            sb.append("}");
            json = sb.toString();
        }
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        response.getWriter().write(json);
        response.flushBuffer();
    }

    /**
     * 比对新旧聚合实体的版本，把需要保存的新聚合实体加入结果。
     * 业务查询中取出的oldMDAggEntity里，已经包含了bo的pk_bo。其他的都没有，且新的都没有pk_bo。
     *
     * @param oldMDAggEntitys
     * @param aggVo
     * @param result
     */
    private ValidateResult validate(List<MDAggEntity> oldMDAggEntitys, MDAggEntity aggVo, ValidateResult result) {

        // With nothing stored yet, every synced aggregate is saved as new.
        if (null == oldMDAggEntitys || oldMDAggEntitys.size() == 0) {
            result.addList(aggVo);
        } else {
            // 找到旧的数据，且版本小时，才处理。
            for (MDAggEntity oldMd : oldMDAggEntitys) {
                // Only the first stored aggregate with the same metadata entity id decides the
                // outcome, since the method returns right after it.
                if (oldMd.getMdComponent().getMd_entity_id().equals(aggVo.getMdComponent().getMd_entity_id())) {
                    long oldVersion = Long.valueOf(oldMd.getMdComponent().getVersiontype());
                    long newVersion = Long.valueOf(aggVo.getMdComponent().getVersiontype());
                    // A synced aggregate is saved only when its version is strictly higher; for
                    // example stored 2 and synced 2 means no save, while 3 over 2 copies the
                    // stored keys and saves.
                    if (newVersion > oldVersion) {

                        // 将旧的聚合实体的pk_bo加到新实体上,后续save操作中就是更新
                        String pk_bo = oldMd.getBoAggentity().getBo().getPk_bo();
                        aggVo.getBoAggentity().getBo().setPk_bo(pk_bo);
                        aggVo.getMdComponent().setPk_bo(pk_bo);
                        aggVo.getMdComponent().setId(oldMd.getMdComponent().getId());
                        aggVo.getMdComponent().setTenant_id(oldMd.getMdComponent().getTenant_id());
                        aggVo = initData(aggVo, pk_bo);
                        result.addList(aggVo);
                    }
                    // Reached for a match that is not newer too, so that aggregate is left out of
                    // the result and not saved.
                    return result;
                }
            }
            // No stored aggregate shares this entity id, so it is added as a new one.
            result.addList(aggVo);
        }

        return result;
    }


    /**
     * Stamps the stored pk_bo onto every attribute of the new aggregate, so that its attribute
     * rows belong to the existing business object when saved.
     */
    private MDAggEntity initData(MDAggEntity newAggVo, String pk_bo) {
        BOAttributeEntity[] newBos = newAggVo.getBoAggentity().getBoas();
        for (int index = 0; index < newBos.length; index++) {
            BOAttributeEntity boAttr = newBos[index];
            boAttr.setPk_bo(pk_bo);
        }
        return newAggVo;

    }

}
