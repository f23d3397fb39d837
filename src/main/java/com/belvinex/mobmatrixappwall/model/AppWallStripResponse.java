/*
 * Empty class with no fields or methods, so Gson maps nothing into it.
 */
package com.belvinex.mobmatrixappwall.model;

public class AppWallStripResponse {
}
