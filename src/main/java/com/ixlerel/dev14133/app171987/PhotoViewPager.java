/*
 * A ViewPager with one package-visible field that holds state for a page that is not yet selected.
 */
package com.ixlerel.dev14133.app171987;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The gallery screens' pager, inflated from photo_main. */
public class PhotoViewPager extends ViewPager {

    /** State held for the page being reached; the screens drop it once a page is selected. */
    Object pendingState;

    /**
     * Layout inflation calls this (Context, AttributeSet) constructor when it builds the pager
     * from XML.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
