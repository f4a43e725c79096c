/*
 * Backs a metadata lookup reference: a tree of metadata components under one virtual root, and
 * grids of metadata entities found by component, fuzzy name or id. Every search goes through one
 * lazily created metadata service, and query failures are logged and then handled like an empty
 * result. Each entity row maps refpk, refcode and refname to the entity's id, name and display
 * name. Empty results come back as null from the class tree, paged search and filter methods, but
 * as an empty list from the pk and fuzzy-match methods.
 */
package iuap.uitemplate.mdadapter.ctr;

import com.yonyou.metadata.spi.Component;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.service.MetaDataException;
import com.yonyou.metadata.spi.service.MetadataServiceNotFoundException;

import iuap.ref.ref.RefClientPageInfo;
import iuap.ref.sdk.refmodel.model.AbstractTreeGridRefModel;
import iuap.ref.sdk.refmodel.vo.RefViewModelVO;
import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.mdadapter.IMetaDataService;
import iuap.uitemplate.mdadapter.impl.MetaDataServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/mdref_grid_ctr")
public class MdClassRefModelController extends AbstractTreeGridRefModel {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public RefViewModelVO getRefModelInfo(@RequestBody RefViewModelVO refViewModel) {
        // The parent fills the rest of the view model first, then both the reference name and the
        // tree root name are overwritten with the same label.
        refViewModel = super.getRefModelInfo(refViewModel);
        refViewModel.setRefName("元数据");
        refViewModel.setRootName("元数据");
        return refViewModel;
    }

    /**
     * Builds the left-hand tree as flat rows linked by pid: one virtual root with id "root" and
     * empty pid, then one row per component with pid "root", so the tree is always two levels
     * deep.
     */
    public List<Map<String, String>> blobRefClassSearch(@RequestBody RefViewModelVO refViewModel) {

        List<Map<String, String>> list = null;
        // Tree rows use the key "name" for the display text, unlike the "refname" key of the grid
        // rows below.
        final String REFNAME = "name";
        final String REFCODE = "refcode";
        final String REFPK = "refpk";
        final String PID = "pid";
        final String ID = "id";
        list = new ArrayList<Map<String, String>>(5);
        List<Component> allComponent = null;

        try {
            allComponent = getMetaDataService().getAllComponent();
        } catch (BeansException | MetadataServiceNotFoundException | MetaDataException e) {
            logger.error("查询元数据分类出错", e);
        }
        // If the component query failed, allComponent stays null and this returns null instead of
        // a tree holding only the root.
        if (null != allComponent && allComponent.size() >= 1) {
            //加入一个虚拟的父节点
            HashMap<String, String> virtualParent = new HashMap<String, String>();
            String rootId = "root";
            virtualParent.put(REFPK, rootId);// 组件Id
            virtualParent.put(REFCODE, "metadata");// 组件编码/namespace
            virtualParent.put(REFNAME, "元数据");// 组件名称
            virtualParent.put(PID, "");// 组件parentCode
            virtualParent.put(ID, rootId);// 组件Id
            list.add(virtualParent);

            for (Component comp : allComponent) {

                HashMap<String, String> component = new HashMap<String, String>();
                component.put(REFPK, comp.getId());// 组件Id
                component.put(REFCODE, comp.getName());// 组件编码/namespace
                component.put(REFNAME, comp.getDisplayName());// 组件名称
                component.put(PID, rootId);// 组件parentCode
                component.put(ID, comp.getId());// 组件Id
                list.add(component);
            }
            return list;
        } else {
            return null;
        }

    }


    /**
     * Pages the entities of one component, whose id arrives in the condition field; a blank
     * condition returns null before any query is run.
     */
    public Map<String, Object> blobRefSearch(@RequestBody RefViewModelVO refViewModel) {
        Map<String, Object> map = new HashMap<String, Object>();
        List<Map<String, String>> list = null;
        String refPk = refViewModel.getCondition();
        if (StringUtils.isBlank(refPk)) {
            return null;
        }
        String searchStr = null;
        // A blank search text becomes null, which is what is passed to the metadata service as the
        // name filter.
        if (StringUtils.isNotBlank(refViewModel.getContent())) {
            searchStr = refViewModel.getContent();
        }

        final String REFNAME = "refname";
        final String REFCODE = "refcode";
        final String REFPK = "refpk";


        list = new ArrayList<Map<String, String>>(5);

        RefClientPageInfo refClientPageInfo = refViewModel.getRefClientPageInfo();
        int currentPage = refClientPageInfo.getCurrPageIndex();
        int pageSize = refClientPageInfo.getPageSize();

        // Out-of-range paging is normalized; for example page 0 with size 0 becomes page 1 with
        // size 50.
        if (currentPage < 1) {
            currentPage = 1;
        }
        if (pageSize < 1) {
            pageSize = 50;
        }


        List<Entity> entityList = null;
        int countNum = 0;
        try {
            entityList = getMetaDataService().getEntitiesByBlurEntityName(refPk, searchStr, currentPage, pageSize, null);
            // A second query counts all matches for the same filter; its total, not a page count,
            // is stored as pageCount below.
            countNum = getMetaDataService().getSizeOfEntitiesByBlurEntityName(refPk, searchStr, null);
        } catch (BeansException | MetadataServiceNotFoundException | MetaDataException e) {
            logger.error(e.getMessage(), e);
        }

        // Paging info is written back only when the page has rows; an empty page or a failed query
        // returns null with no map.
        if (null != entityList && entityList.size() >= 1) {
            for (Entity entity : entityList) {

                HashMap<String, String> mdclass = new HashMap<String, String>();
                mdclass.put(REFPK, entity.getId());//元数据id
                mdclass.put(REFCODE, entity.getName());// 元数据编码
                mdclass.put(REFNAME, entity.getDisplayName());// 元数据名称

                list.add(mdclass);
            }
            // 设置分页参数
            refClientPageInfo.setPageCount(countNum);
            refClientPageInfo.setPageSize(pageSize);
            refViewModel.setRefClientPageInfo(refClientPageInfo);
            map.put("dataList", list);
            map.put("refViewModel", refViewModel);
            return map;
        } else {
            return null;
        }
    }

    /**
     * Turns each map into a JSON object, writing a null value as the text "null"; if an error
     * occurs, it is logged and the objects added so far are returned.
     */
    protected JSONArray getJsonArray(List<HashMap<String, String>> list) {
        JSONArray arr = null;
        try {
            arr = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> result = list.get(i);
                JSONObject json = new JSONObject();
                for (Map.Entry<String, String> entry : result.entrySet()) {
                    json.putOpt(entry.getKey(), entry.getValue() == null ? "null" : entry.getValue());
                }
                arr.put(json);
            }
        } catch (Exception e) {
            Platform.getUITemplatLogger().error(e.getMessage(), e);
        }
        return arr;
    }

    /**
     * Searches entities across all components, since the component id is null, and returns at most
     * the first 15 matches; no match gives null.
     */
    public List<Map<String, String>> filterRefJSON(@RequestBody RefViewModelVO refViewModel) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String searchStr = refViewModel.getContent();
        if (StringUtils.isBlank(searchStr)) searchStr = null;
        final String REFNAME = "refname";
        final String REFCODE = "refcode";
        final String REFPK = "refpk";

        List<Entity> entityList = null;
        try {
            entityList = getMetaDataService().getEntitiesByBlurEntityName(null, searchStr, 1, 15, null);
        } catch (BeansException | MetadataServiceNotFoundException | MetaDataException e) {
            logger.error(e.getMessage(), e);
        }

        if (null != entityList && entityList.size() >= 1) {
            for (Entity entity : entityList) {

                HashMap<String, String> mdclass = new HashMap<String, String>();
                mdclass.put(REFPK, entity.getId());//元数据id
                mdclass.put(REFCODE, entity.getName());// 元数据编码
                mdclass.put(REFNAME, entity.getDisplayName());// 元数据名称

                list.add(mdclass);
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Looks up entities by the selected pk values; the list starts empty, so a failed query also
     * yields an empty list.
     */
    public List<Map<String, String>> matchPKRefJSON(@RequestBody RefViewModelVO refViewModel) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        final String REFNAME = "refname";
        final String REFCODE = "refcode";
        final String REFPK = "refpk";
        String[] pkValues = refViewModel.getPk_val();
        List<Entity> entityList = new ArrayList<Entity>();
        try {
            //根据pk批量查询元数据实体的时候，namespace使用null
            entityList = getMetaDataService().batchGetEntities(Arrays.asList(pkValues), null);
        } catch (BeansException | MetadataServiceNotFoundException | MetaDataException e) {
            logger.error("按照pk匹配元数据出错", e);
        }
        if (null != entityList && entityList.size() >= 1) {
            for (Entity entity : entityList) {
                HashMap<String, String> mdClass = new HashMap<String, String>();
                mdClass.put(REFPK, entity.getId());//元数据id
                mdClass.put(REFCODE, entity.getName());// 元数据编码
                mdClass.put(REFNAME, entity.getDisplayName());// 元数据名称
                list.add(mdClass);
            }
            return list;
        }
        return list;
    }

    /**
     * 根据当前输入值模糊检索
     *
     * @param refViewModel 参照构建model
     * @return
     */
    public List<Map<String, String>> matchBlurRefJSON(@RequestBody RefViewModelVO refViewModel) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String searchStr = refViewModel.getContent();
        if (StringUtils.isBlank(searchStr)) {
            searchStr = null;
        }

        List<Entity> entityList = null;
        try {
            entityList = getMetaDataService().getEntitiesByBlurEntityName(null, searchStr, 1, 50, null);
        } catch (BeansException | MetadataServiceNotFoundException | MetaDataException e) {
            logger.error(e.getMessage(), e);
        }
        if (null != entityList && entityList.size() >= 1) {

            final String REFNAME = "refname";
            final String REFCODE = "refcode";
            final String REFPK = "refpk";

            for (Entity entity : entityList) {

                HashMap<String, String> mdClass = new HashMap<String, String>();
                mdClass.put(REFPK, entity.getId());//元数据id
                mdClass.put(REFCODE, entity.getName());// 元数据编码
                mdClass.put(REFNAME, entity.getDisplayName());// 元数据名称

                list.add(mdClass);
            }
            return list;
        }
        return list;
    }

    /**
     * Created on first use by getMetaDataService and then reused by every later call on this
     * controller instance.
     */
    private IMetaDataService metaDataService = null;

    private IMetaDataService getMetaDataService() {
        if (null == metaDataService) {
            metaDataService = new MetaDataServiceImpl();
        }
        return metaDataService;
    }

}
