/*
 * Carries the current request's tenant id per thread through one shared instance. A value set on
 * one thread is invisible to other threads and stays on its thread until it is set again.
 */
package iuap.uitemplate.base.context;

/**
 * 当前请求的调用上下文。租户由 App 在每个请求开始时从请求头 tenantid 设置，没有该请求头时为 null。
 */
public class InvocationInfoProxy {

    private static final InvocationInfoProxy INSTANCE = new InvocationInfoProxy();

    /**
     * Per-thread slot; get answers null on a thread where nothing has been set.
     */
    private final ThreadLocal<String> tenantId = new ThreadLocal<String>();

    public static InvocationInfoProxy getInstance() {
        return INSTANCE;
    }

    public String getTenantId() {
        return tenantId.get();
    }

    public void setTenantId(String tenantId) {
        this.tenantId.set(tenantId);
    }
}
