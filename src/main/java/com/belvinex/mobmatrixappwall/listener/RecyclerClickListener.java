/*
 * Abstract callback for list item clicks; both handlers do nothing until a subclass overrides
 * them.
 */
package com.belvinex.mobmatrixappwall.listener;

import android.view.View;

public abstract class RecyclerClickListener {
    public void onClick(View view, int position) {
    }

    public void onLongClick(View view, int position) {
    }
}
