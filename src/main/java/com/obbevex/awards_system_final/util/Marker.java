package com.obbevex.awards_system_final.util;

/**
 * 标记接口
 */
public interface Marker {
}
