package iuap.uitemplate.mdadapter;

import iuap.uitemplate.mdadapter.util.EntityParam;

import org.codehaus.jettison.json.JSONArray;

/**
 * 从聚合实体生成模板数据参数，用于实体聚合模板数据
 *
 */
public interface IBOAggEntity2Data {
    /**
     * The controller calls this with flag 3 and a param whose ctrltype is TableLayout.
     */
    public JSONArray AggEntity2Json(EntityParam entityParam, int flag) throws Exception;

}
