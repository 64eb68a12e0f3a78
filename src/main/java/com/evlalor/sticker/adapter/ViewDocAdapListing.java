/*
 * Shows a listing's documents like ViewDocAdapter but sends both hooks to ListingPage: opening a
 * document dismisses its documents dialog, and a delete has it list the documents again.
 */
package com.evlalor.sticker.adapter;

import android.content.Context;

import com.evlalor.sticker.fragment.ListingPage;
import com.evlalor.sticker.model.ImageSearchModel;

import java.util.ArrayList;

/**
 * Rows of a listing's documents in "View docs" (ListingPage); see ViewDocAdapter.
 */
public class ViewDocAdapListing extends ViewDocAdapter {
    private ListingPage listingPage;

    public ViewDocAdapListing(Context context, ArrayList<ImageSearchModel> imageSearchModel, ListingPage listingPage) {
        super(context, imageSearchModel);
        this.listingPage = listingPage;
    }

    @Override
    protected void closeDialog() {
        listingPage.dismissDocumentsDialog();
    }

    @Override
    protected void refresh() {
        listingPage.showDocuments(true);
    }
}
