/*
 * Gives static access to the shared "uitemplate" logger and to the ext_type system property, which
 * is read afresh on every call, so a change made at runtime takes effect at once.
 */
package iuap.uitemplate.base.context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 平台级的日志及配置。ext_type 取自系统属性 ext_type，默认未设置。
 */
public class Platform {

    private static final Logger UITEMPLATE_LOGGER = LoggerFactory.getLogger("uitemplate");

    public static Logger getUITemplatLogger() {
        return UITEMPLATE_LOGGER;
    }

    public static String getExt_type() {
        return System.getProperty("ext_type");
    }
}
