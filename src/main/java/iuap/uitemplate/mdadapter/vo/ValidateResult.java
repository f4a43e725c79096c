/*
 * Collects metadata entities waiting for validation, together with the bo keys they carry and a
 * flag that turns true once anything is added. Both lists are created lazily, so their getters
 * return null until the first add.
 */
package iuap.uitemplate.mdadapter.vo;

import iuap.uitemplate.base.entity.MDAggEntity;

import java.util.ArrayList;
import java.util.List;

/***
 *	收集需要验证md数据
 *
 */
public class ValidateResult {

    private List<String> pk_boList;

    private boolean isUpdate = false;

    private List<MDAggEntity> list;

    public List<String> getPk_boList() {
        return pk_boList;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public List<MDAggEntity> getList() {
        return list;
    }

    /***
     *  待验证的对象加入缓存
     *
     */
    public void addList(MDAggEntity mdAggEntity){
        // Lazy creation: with no entity added, getList stays null rather than empty.
        if(list == null){
            list = new ArrayList<>();
        }
        list.add(mdAggEntity);
        setUpdate(true);
        // An entity whose bo key is null is still kept in the list and still sets the flag, but
        // adds no key.
        if(mdAggEntity.getBoAggentity().getBo().getPk_bo() != null){
            addPk_bo(mdAggEntity.getBoAggentity().getBo().getPk_bo());
        }
    }

    public void addPk_bo(String pk_bo){
        if(pk_boList == null){
            pk_boList = new ArrayList<>();
        }
        // Duplicates are kept, so the same key added twice appears twice.
        pk_boList.add(pk_bo);
    }
}
