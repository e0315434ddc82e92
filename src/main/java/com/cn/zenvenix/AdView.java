/*
 * A RelativeLayout with no added behaviour, built from a context alone.
 */
package com.cn.zenvenix;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	public AdView(Context context) {
		super(context);
	}

}
