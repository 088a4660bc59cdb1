package com.garvevo.kz.util;

/**
 * 定位工具类(目前只作为字段类型使用)
 */
public class LocationUtils {

}
