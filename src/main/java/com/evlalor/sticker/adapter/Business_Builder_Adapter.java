/*
 * Builds one row per QuadrantModel with the caller's bullet drawable and either a read-only text
 * or, in edit mode, an EditText whose every change is saved at once. The caller owns the items
 * list and fixes isEdit and drawableRes at construction, so switching modes takes a new adapter.
 * In edit mode each keystroke runs one database update keyed on the item's current text and then
 * moves the item to the new text, which keeps the item and its stored row matched.
 */
package com.evlalor.sticker.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.database.Business_Builder_Database;
import com.evlalor.sticker.model.QuadrantModel;

import java.util.ArrayList;

/**
 * Rows of Money Makers, Business Builders and Task: the quadrant's bullet and the item's text. In
 * edit mode the text is editable; each change is written to Business_Builder_Database (matched on
 * the old text) and to the item, which the fragments later delete by text.
 */
public class Business_Builder_Adapter extends BaseAdapter {

    private Context context;
    private ArrayList<QuadrantModel> items;
    /**
     * Fixed for the adapter's life; true shows the EditText and hides the TextView.
     */
    private boolean isEdit;
    private int drawableRes;
    private LayoutInflater inflater;

    public Business_Builder_Adapter(Context context, ArrayList<QuadrantModel> items, boolean isEdit, int drawableRes) {
        this.context = context;
        this.items = items;
        this.isEdit = isEdit;
        this.drawableRes = drawableRes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each EditText
        // gets exactly one TextWatcher and none is left over from another position.
        View rowView = inflater.inflate(R.layout.business_builder_row, parent, false);
        ImageView iv_bullet = rowView.findViewById(R.id.iv_bullet);
        TextView tv_quadrant_item = rowView.findViewById(R.id.tv_quadrant_item);
        EditText et_quadrant_item = rowView.findViewById(R.id.et_quadrant_item);
        final QuadrantModel item = items.get(position);

        iv_bullet.setImageResource(drawableRes);
        if (isEdit) {
            tv_quadrant_item.setVisibility(View.GONE);
            et_quadrant_item.setVisibility(View.VISIBLE);
            et_quadrant_item.setText(item.getText());
            et_quadrant_item.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The update must run before setText because the row is found by the old text:
                    // typing "s" onto "Call bank" runs updateRow("Call bank", "Call banks") and
                    // only then makes the item "Call banks".
                    Business_Builder_Database.getInstance(context).updateRow(item.getText(), s.toString());
                    item.setText(s.toString());
                }
            });
        } else {
            tv_quadrant_item.setText(item.getText());
        }
        return rowView;
    }
}
