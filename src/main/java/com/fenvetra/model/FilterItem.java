/*
 * Plain holder pairing a filter's name with its content.
 */
package com.fenvetra.model;

/**
 * 过滤类
 */
public class FilterItem {

    public String filterName;
    public String filterContent;

}
