package iuap.uitemplate.mdadapter;

import iuap.uitemplate.mdadapter.util.EntityParam;

import org.codehaus.jettison.json.JSONArray;

/**
 * 从聚合实体生成模板数据参数，用于实体聚合模板数据
 *
 */
public interface IBOAggEntity2Data {
    /**
     * The controller calls this with count 3, the code depth to which nested entities are expanded,
     * and a param whose ctrltype is TableLayout.
     */
    public JSONArray AggEntity2Json(EntityParam entityParam, int count) throws Exception;

}
