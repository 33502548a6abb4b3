/*
 * Click handler tied to one tab position; a click moves the strip's pager to that page by reading
 * the pager field directly.
 */
package com.bririrex.app.ui.widget;

import android.view.View;

class PageClickListener implements View.OnClickListener
{
    final PagerSlidingTabStrip strip;
    final int position;


    PageClickListener(PagerSlidingTabStrip strip, int position)
    {

        this.strip = strip;
        this.position = position;
    }


    @Override
    public void onClick(View v)
    {

        strip.pager.setCurrentItem(position);
    }

}
