package com.evlalor.sticker.adapter;

import android.content.Context;

import com.evlalor.sticker.fragment.SalesClosing;
import com.evlalor.sticker.model.ImageSearchModel;

import java.util.ArrayList;

/**
 * Rows of a closing's documents in "View docs" (SalesClosing); see ViewDocAdapter.
 */
public class ViewDocAdapSales extends ViewDocAdapter {
    private SalesClosing salesClosing;

    public ViewDocAdapSales(Context context, ArrayList<ImageSearchModel> imageSearchModel, SalesClosing salesClosing) {
        super(context, imageSearchModel);
        this.salesClosing = salesClosing;
    }

    // SalesClosing has no hook to close its dialog, so it stays open behind the document
    @Override
    protected void closeDialog() {
    }

    @Override
    protected void refresh() {
        salesClosing.showDocuments(true);
    }
}
