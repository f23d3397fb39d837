package com.belvinex.mobmatrixappwall.model;

/**
 * The reply to a counted click. Nothing reads its contents.
 */
public class CheckSuccess {
}
