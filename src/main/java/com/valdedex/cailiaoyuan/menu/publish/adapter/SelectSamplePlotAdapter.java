/*
 * Adds nothing to SelectGoodsPlotAdapter, so the sample grid has the same cells, add cell and
 * callbacks.
 */
package com.valdedex.cailiaoyuan.menu.publish.adapter;

import android.content.Context;

/**
 * 样品/样板图九宫格, 同SelectGoodsPlotAdapter
 */
public class SelectSamplePlotAdapter extends SelectGoodsPlotAdapter {

    public SelectSamplePlotAdapter(Context context, int max) {
        super(context, max);
    }
}
