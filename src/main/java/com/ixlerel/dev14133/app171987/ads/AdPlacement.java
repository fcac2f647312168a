/*
 * The single CONTENT value is the placement that AdLoader.load accepts.
 */
package com.ixlerel.dev14133.app171987.ads;

/** Where on a screen an ad shows. */
public enum AdPlacement {
    CONTENT
}
