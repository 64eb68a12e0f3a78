/*
 * Fills a list with six fixed menu rows, each inflated from main_menu_item with a title and a
 * one-line description chosen by position. The icon view is looked up but left as the layout
 * defines it. getItem returns null, so rows are told apart only by position.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appscoopaimrealfocus.sticker.R;

public class MainMenuAdapter extends BaseAdapter {
	Context activityContext;

	public MainMenuAdapter(Context context) {
		activityContext = context;		
	}
	@Override
	public int getCount() {
		// Has to match cases 0 to 5 in getView.
		return 6;

	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// The tag and message are the same as in DrawerAdapter, so logs from both adapters look
		// alike.
		Log.w("DrawerAdapter", "DrawerAdaper Getview " + pos);
		LayoutInflater inflator = (LayoutInflater) activityContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
		View row = inflator.inflate(R.layout.main_menu_item, null);
		ImageView iconImageView = (ImageView) row
				.findViewById(R.id.rowIcon);
		TextView text = (TextView) row.findViewById(R.id.rowTextTitle);
		TextView txtDescription = (TextView) row.findViewById(R.id.txt_description);
		switch (pos) {
		case 0:
			text.setText("Clean");
			txtDescription.setText("Got a dirty boat?");
			break;
		case 1:
			text.setText("Fuel");
			txtDescription.setText("Fuel Delivered, Pretty sweet huh?");
			break;
		case 2:
			txtDescription.setText("If it's broken, we'll fix it.");
			text.setText("Service");
			break;
		case 3:
			txtDescription.setText("Stuck out on the water?");
			text.setText("On-Water Help");
			break;
		case 4:
			txtDescription.setText("They're not just for yachts anymore.");
			text.setText("Captains");
			break;
		case 5:
			txtDescription.setText("Don't see what you need? Try us.");
			text.setText("Whatever");
			break;
		}
		return row;
	}

}
