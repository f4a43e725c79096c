/*
 * Stand-in for the reference framework (not the real one): a tree-and-grid reference model. It maps
 * each picker method to <controller path>/<method name>, POST, with a JSON RefViewModelVO in and JSON out.
 */

package iuap.ref.sdk.refmodel.model;

import iuap.ref.sdk.refmodel.vo.RefViewModelVO;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@ResponseBody
public abstract class AbstractTreeGridRefModel {

    @PostMapping("/getRefModelInfo")
    public RefViewModelVO getRefModelInfo(@RequestBody RefViewModelVO refViewModel) {
        return refViewModel;
    }

    @PostMapping("/blobRefClassSearch")
    public abstract List<Map<String, String>> blobRefClassSearch(RefViewModelVO refViewModel);

    @PostMapping("/blobRefSearch")
    public abstract Map<String, Object> blobRefSearch(RefViewModelVO refViewModel);

    @PostMapping("/filterRefJSON")
    public abstract List<Map<String, String>> filterRefJSON(RefViewModelVO refViewModel);

    @PostMapping("/matchPKRefJSON")
    public abstract List<Map<String, String>> matchPKRefJSON(RefViewModelVO refViewModel);

    @PostMapping("/matchBlurRefJSON")
    public abstract List<Map<String, String>> matchBlurRefJSON(RefViewModelVO refViewModel);
}
