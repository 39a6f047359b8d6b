/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi): the details of one place. The app
 * asks for none, so the stand-in never makes one.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
