package com.veltetix.foundation.common.utils;

/**
 * @ClassName:SessionUtil
 * @Description: HttpSession工具类
 */
public class SessionUtil {
}
