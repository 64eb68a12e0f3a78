/*
 * A full-screen translucent dialog for editing a text sticker. The user types text, picks a color
 * on a color picker, picks a font from asset files and sets a size with a seek bar. OK passes all
 * of these to a CompleteCallBack. init() inflates the layout and binds the views and listeners,
 * and when a BubbleTextView is given, its size, font, text and color prefill the controls. The
 * fields myTypeFace1, fontFamilyName, mColorPickerViewColor and fontSize hold the current choices,
 * and onClick reads them. A counter shows how many characters remain and blocks OK once the limit
 * is passed.
 */
package com.evlalor.sticker.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appscoopaimrealfocus.sticker.R;
import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.evlalor.sticker.utils.BubbleTextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.metalev.doodleutils.photosortr.PhotoSortrView;
import org.metalev.doodleutils.photosortr.UpdateDrawable;

/**
 * Acts as both the color-change listener and the click listener for every button in the layout, so
 * all picker and button events arrive in onColorChanged and onClick.
 */
public class EditTextViewActivity extends Dialog implements ColorPickerView.OnColorChangedListener, View.OnClickListener {

	protected ColorPickerView mColorPickerView;
	private ColorPanelView mOldColorPanelView;
	 private ColorPanelView mNewColorPanelView;

	private Button mOkButton;
	protected Button mCancelButton;
	PhotoSortrView photoSorter;
	private File photo;
	private EditText etColorView;
	Bitmap mImageBitmap;
	private VisionBoard activity;
	private UpdateDrawable updateDrawablelistener;
	private Context mContext;
	private TextView tv_show_count,tv_font_size;
	/**
	 * Field initializers run after the Dialog super constructor, so getContext() already returns
	 * the context here; the character limit comes from resources.
	 */
	private int MAX_COUNT= getContext().getResources().getInteger(R.integer.max_char_count);
	private CompleteCallBack mCompleteCallBack;
	private BubbleTextView bubbleTextView;
	Typeface myTypeFace1;
	/**
	 * Last picked color, passed to the callback; it starts at black to match the picker's initial
	 * color set in init().
	 */
	int mColorPickerViewColor=Color.BLACK;
	private EditText tvColorView;
	/**
	 * Stays 16 unless the seek bar moves or a bubble supplies a size, even though the preview text
	 * is first drawn at the resource default size.
	 */
	private int fontSize=16;
	/**
	 * Asset path of the chosen font, e.g. "font/arial.ttf", returned to the callback alongside the
	 * Typeface; it stays empty until a font is picked or taken from the bubble.
	 */
	private String fontFamilyName="";
	/**
	 * init() runs here, so the views are bound right after construction, and onCreate later runs
	 * it again.
	 */
	public EditTextViewActivity(Context context) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
		mContext=context;
		init();
	}
	public EditTextViewActivity(Context context,BubbleTextView bubbleTextView) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
		mContext=context;
		// The bubble must be stored before init() runs, because init prefills the controls from
		// it.
		this.bubbleTextView=bubbleTextView;
		init();
	}

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        // Requests a 32-bit window pixel format with an alpha channel.
	        getWindow().setFormat(PixelFormat.RGBA_8888);

	        setContentView(R.layout.activity_color_picker);
	        init();
	    }

	/**
	 * Can run several times: from the constructors, onCreate and setBubbleTextView. Each run calls
	 * setContentView, which replaces the views, so every view field and listener is bound anew.
	 * Plain fields such as fontSize and fontFamilyName keep their values unless a bubble
	 * overwrites them.
	 */
	private void init() {
		setContentView(R.layout.activity_color_picker);
		 tv_show_count=findViewById(R.id.tv_show_count);
		mColorPickerView = findViewById(R.id.colorpickerview__color_picker_view);
		mOldColorPanelView = findViewById(R.id.colorpickerview__color_panel_old);
		mNewColorPanelView = findViewById(R.id.colorpickerview__color_panel_new);
		etColorView = findViewById(R.id.tvColorView_);


		mOkButton = findViewById(R.id.okButton);
		mCancelButton = findViewById(R.id.cancelButton);

		((LinearLayout) mOldColorPanelView.getParent()).setPadding(
				mColorPickerView.getPaddingLeft(), 0, mColorPickerView
				.getPaddingRight(), 0);


			mColorPickerView.setOnColorChangedListener(this);
			// Starts the picker and the old-color panel at black, the same default as
			// mColorPickerViewColor.
			mColorPickerView.setColor(Color.BLACK, true);
			mOldColorPanelView.setColor(Color.BLACK);

		mOkButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		
		// Each font button routes to onClick, which maps its id to an asset font path.
		findViewById(R.id.font_1).setOnClickListener(this);
		findViewById(R.id.font_2).setOnClickListener(this);
		findViewById(R.id.font_3).setOnClickListener(this);
		findViewById(R.id.font_4).setOnClickListener(this);
		findViewById(R.id.font_5).setOnClickListener(this);
		findViewById(R.id.font_6).setOnClickListener(this);
		findViewById(R.id.font_7).setOnClickListener(this);
		findViewById(R.id.font_8).setOnClickListener(this);
		findViewById(R.id.font_9).setOnClickListener(this);
		findViewById(R.id.font_10).setOnClickListener(this);
		findViewById(R.id.font_11).setOnClickListener(this);
		findViewById(R.id.font_12).setOnClickListener(this);
		findViewById(R.id.font_13).setOnClickListener(this);
		findViewById(R.id.font_14).setOnClickListener(this);
		findViewById(R.id.font_15).setOnClickListener(this);
		findViewById(R.id.font_16).setOnClickListener(this);
		findViewById(R.id.font_17).setOnClickListener(this);
		
		etColorView.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				Log.e("Vision", "EditTextView: onTextChanged: new string is now:"+s);
				// Shows the remaining characters, which goes negative once the text is longer than
				// MAX_COUNT. For example, with a limit of 20 and 23 characters typed, it shows -3
				// in red. The OK handler reads this number back from the label.
				tv_show_count.setText(String.valueOf((MAX_COUNT-s.length())));
				if(s.length()>MAX_COUNT)
					tv_show_count.setTextColor(mContext.getResources().getColor(R.color.red_e73a3d));
				else
					tv_show_count.setTextColor(mContext.getResources().getColor(R.color.grey_8b8b8b));
			}

			public void afterTextChanged(Editable s) {
			}

		});
		
		tv_font_size=findViewById(R.id.tv_font_size); 
		SeekBar seekbar = findViewById(R.id.seekbar);	
		 // The seek bar runs from 0 to max_font_size, so 0 is a selectable size.
		 seekbar.setMax(getContext().getResources().getInteger(R.integer.max_font_size));
         // This setProgress runs before the listener is attached, so it does not change fontSize
         // or tv_font_size.
         seekbar.setProgress(getContext().getResources().getInteger(R.integer.default_font_size));
         // The one-argument setTextSize uses sp, the same unit the listener uses below.
         etColorView.setTextSize(getContext().getResources().getInteger(R.integer.default_font_size));
         seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {                
             @Override
             public void onStopTrackingTouch(SeekBar seekBar) {

             }

             @Override
             public void onStartTrackingTouch(SeekBar seekBar) {

             }
             @Override
             public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
             {
                 // fromUser is not checked, so programmatic setProgress calls also resize the
                 // preview and record the size that OK reports.
                 etColorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);	
                 fontSize=progress;
                 tv_font_size.setText(""+fontSize);
             }                    
         });
		 
		 
        // Load the default values from the bubbleTextView(if set)
	        if (bubbleTextView != null) {
	        	 fontSize=bubbleTextView.fontSizeToDraw;
        		// The listener is attached by now, so this call also updates fontSize and the
        		// label through onProgressChanged, but only when the value differs from the
        		// current progress.
        		seekbar.setProgress(fontSize);
        		tv_font_size.setText(""+fontSize);
	        	myTypeFace1 = bubbleTextView.getFontStyle();
	        	fontFamilyName=bubbleTextView.fontFamilyName;
				etColorView.setTypeface(myTypeFace1);
				// Must come after mColorPickerView is bound, because it sets the picker's color.
				setEtColorViewFromBubbleTextView();
	        }
	}


	/**
	 * Ignores the color argument and reads the picker's current color instead; the new-color panel
	 * is hidden, then updated.
	 */
	public void onColorChanged(int color) {
		 mNewColorPanelView.setVisibility(View.GONE);
		 mNewColorPanelView.setColor(mColorPickerView.getColor());
		 etColorView.setTextColor(mColorPickerView.getColor());
		 mColorPickerViewColor=mColorPickerView.getColor();
		
    }

	/**
	 * Font buttons load a Typeface from assets and record its path. OK checks the length and
	 * reports to the callback. Cancel only dismisses the dialog.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.font_1:
			// createFromAsset throws if no asset matches, so each path must match a file under
			// assets/font exactly, including spaces, punctuation and case.
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/arial.ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/arial.ttf";
			break;
		case R.id.font_2:
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/Alice_in_Wonderland_3.ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/Alice_in_Wonderland_3.ttf";
			break;
		case R.id.font_3:
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/AlphaRope.ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/AlphaRope.ttf";
			break;
		case R.id.font_4:
			// From this case on, the path is stored first and the font is loaded from it, so the
			// two cannot differ.
			fontFamilyName="font/BLACKJAR.TTF";
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), fontFamilyName);
			etColorView.setTypeface(myTypeFace1);
			break;
		case R.id.font_5:
			fontFamilyName="font/CONNP___.TTF";
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), fontFamilyName);
			etColorView.setTypeface(myTypeFace1);
			break;
		case R.id.font_6:
			fontFamilyName="font/CoolDots.ttf";
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(),fontFamilyName);
			etColorView.setTypeface(myTypeFace1);
			break;
		case R.id.font_7:
			fontFamilyName="font/Fibography_PersonalUse.ttf";
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(),fontFamilyName );
			etColorView.setTypeface(myTypeFace1);
			break;
		case R.id.font_8:
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/First Crush.ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/First Crush.ttf";
			break;
		case R.id.font_9:
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/Mf Hug Me Tight.ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/Mf Hug Me Tight.ttf";
			break;
		case R.id.font_10:
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/NewWalt1003.ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/NewWalt1003.ttf";
			break;
		case R.id.font_11:
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/Nightmare Before Christmas.ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/Nightmare Before Christmas.ttf";
			break; 	
		case R.id.font_12:
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/PrincesS AND THE FROG.ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/PrincesS AND THE FROG.ttf";
			break;
		case R.id.font_13:
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/Rope5.ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/Rope5.ttf";
			break;
		case R.id.font_14:
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/So Random!.ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/So Random!.ttf";
			break;
		case R.id.font_15:
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/Upon A Dream (Maleficent).ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/Upon A Dream (Maleficent).ttf";
			break;
		case R.id.font_16:
			myTypeFace1= Typeface.createFromAsset(mContext.getAssets(), "font/AL Cinderella.ttf");
			etColorView.setTypeface(myTypeFace1);
			fontFamilyName="font/AL Cinderella.ttf";
			break;
		case R.id.okButton:

			// Reads the remaining count back from the label. It is negative only when the text is
			// longer than MAX_COUNT, and then OK shows a message and the dialog stays open.
			if(Integer.valueOf(tv_show_count.getText().toString())<0)
			{
				Toast.makeText(mContext, mContext.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
				break;
			}
			else{
				if(mCompleteCallBack!=null)
					mCompleteCallBack.onComplete(bubbleTextView, (TextUtils.isEmpty(etColorView.getText())?"":etColorView.getText().toString()), myTypeFace1,mColorPickerViewColor,fontSize,fontFamilyName);
				dismiss();
			}
		case R.id.cancelButton:
			dismiss();
			break;
		}
	}
	
	/**
	 * Re-runs init(), which rebuilds the whole layout and prefills it from the new bubble.
	 */
	public void setBubbleTextView(BubbleTextView bubbleTextView) {
		Log.e("Vision", "EditTextActivity: Setting the bubbleTextView");
		this.bubbleTextView = bubbleTextView;
		init();
	}

	private void setEtColorViewFromBubbleTextView() {
		etColorView = findViewById(R.id.tvColorView_);
		// Setting the text fires the TextWatcher, so the counter reflects the bubble's existing
		// text; the cursor is then moved to its end.
		etColorView.setText(bubbleTextView.getBubbleText());
		etColorView.setSelection(bubbleTextView.getBubbleText().length());
		// Copies the bubble's color into the picker, the preview text and mColorPickerViewColor,
		// so OK returns that color if no new one is picked.
		mColorPickerView.setColor(bubbleTextView.getFontColor());
		etColorView.setTextColor(bubbleTextView.getFontColor());
		 mColorPickerViewColor=mColorPickerView.getColor();
	}
	public void setCompleteCallBack(CompleteCallBack completeCallBack)
	{
		mCompleteCallBack=completeCallBack;
	}
	/**
	 * Receives the edited values when OK passes the length check: the bubble being edited, the
	 * text, the Typeface, the color, the size in sp and the font asset path.
	 */
	public interface CompleteCallBack{
		public void onComplete(View view,String text, Typeface font, int textColor,int textSize,String fontFamilyName);

	}
	/**
	 * Writes the bitmap as a PNG named fileName into a DoodleImages folder on external storage,
	 * then loads that file back as a Drawable. An existing file of that name is overwritten. Any
	 * exception is swallowed, so the result is null if writing or loading fails.
	 */
	public Drawable storeImage(Bitmap image,String fileName) {
		String iconsStoragePath = Environment.getExternalStorageDirectory() + "/DoodleImages";
		File sdIconStorageDir = new File(iconsStoragePath);
		sdIconStorageDir.mkdirs();
		Drawable d = null;
		try {
			String filePath = sdIconStorageDir.toString() + "/"+fileName+".png";
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			// The quality value of 100 has no effect on PNG, which is lossless.
			image.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			d=Drawable.createFromPath(filePath);
		} catch (Exception e) {
		}
		return d;
	}


}
