/*
 * Stand-in for the reference framework (not the real one): the paging of a reference grid.
 */

package iuap.ref.ref;

public class RefClientPageInfo {

    private int currPageIndex;

    private int pageSize;

    private int pageCount;

    public int getCurrPageIndex() {
        return currPageIndex;
    }

    public void setCurrPageIndex(int currPageIndex) {
        this.currPageIndex = currPageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
