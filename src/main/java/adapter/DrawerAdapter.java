/*
 * Supplies a fixed list of thirteen navigation drawer rows with no data model behind them. getView
 * inflates a draw_item row for each position and sets its label and white text colour from a
 * switch on the position. It hides the icon on every row except positions 0, 7 and 12, which read
 * Account, Help and Blog. getItem returns null, so callers identify rows only by position, which
 * getItemId echoes.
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

public class DrawerAdapter extends BaseAdapter {
	Context activityContext;

	public DrawerAdapter(Context context) {
		activityContext = context;		
	}
	@Override
	public int getCount() {
		// Must equal the number of cases in getView (0 to 12); a larger count would show rows that
		// keep the layout's default text.
		return 13;

	}
	@Override
	public Object getItem(int position) {
		// No item objects exist, so listeners must rely on the position or the id, which is the
		// same number.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Log.w("DrawerAdapter", "DrawerAdaper Getview " + pos);
		LayoutInflater inflator = (LayoutInflater) activityContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
		// convertView is not reused, so a new row is inflated on every call, including when the
		// list scrolls back to a row.
		View row = inflator.inflate(R.layout.draw_item, null);
		ImageView iconImageView = (ImageView) row
				.findViewById(R.id.rowIcon);
		TextView text = (TextView) row.findViewById(R.id.rowText);
		// Rows without an icon set it INVISIBLE rather than GONE, so the icon still keeps its
		// space in the row.
		switch (pos) {
		case 0:
			// The colour comes from the colorpicker library's resources rather than this app's R
			// and is resolved through the activity context.
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			text.setText("Account");
			break;
		case 1:
			iconImageView.setVisibility(View.INVISIBLE);
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			text.setText("My Crew");
			break;
		case 2:
			iconImageView.setVisibility(View.INVISIBLE);
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			text.setText("Profile");
			break;
		case 3:
			iconImageView.setVisibility(View.INVISIBLE);
			text.setText("Boats");
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			break;
		case 4:
			iconImageView.setVisibility(View.INVISIBLE);
			text.setText("Payment Info");
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			break;
		case 5:
			iconImageView.setVisibility(View.INVISIBLE);
			text.setText("Sign In");
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			break;
		case 6:
			iconImageView.setVisibility(View.INVISIBLE);
			text.setText("Register");
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			break;
		case 7:
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			text.setText("Help");
			break;
		case 8:
			iconImageView.setVisibility(View.INVISIBLE);
			text.setText("FAQ");
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			break;
		case 9:
			iconImageView.setVisibility(View.INVISIBLE);
			text.setText("Contact");
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			break;
		case 10:
			iconImageView.setVisibility(View.INVISIBLE);
			text.setText("Terms of Use");
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			break;
		case 11:
			iconImageView.setVisibility(View.INVISIBLE);
			text.setText("Privacy Policy");
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			break;
			
		case 12:
			text.setTextColor(activityContext.getResources().getColor(petrov.kristiyan.colorpicker.R.color.white));
			text.setText("Blog");
			break;
			
		}
		return row;
	}

}
