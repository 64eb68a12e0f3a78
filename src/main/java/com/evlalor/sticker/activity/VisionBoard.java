/*
 * Stickers are ImageViews and texts are BubbleTextViews, all children of one FrameLayout whose
 * tags hold their ids. While the screen is open, that layout is the only live record of the board
 * until saveBoard copies it out. loadBoard rebuilds the children from the stores; setEmoji and
 * onComplete add new ones; addToBoard gives each child its drag, tap and long-press handling.
 * Saving writes the current children and deletes stored items that are no longer shown.
 */
package com.evlalor.sticker.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.adapter.EmojiAdapterCustom;
import com.evlalor.sticker.database.MyDatabase;
import com.evlalor.sticker.database.TxtDatabaseDetls;
import com.evlalor.sticker.database.VisionBoardDatabase;
import com.evlalor.sticker.model.BubblePropertyModel;
import com.evlalor.sticker.model.ModelVisionBoard;
import com.evlalor.sticker.model.StickerPropertyModel;
import com.evlalor.sticker.utils.BubbleTextView;
import com.evlalor.sticker.utils.SmileyAndPinUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import preferences.AimPreferences;

/**
 * The vision board: stickers from the catalogue and text bubbles placed on one board. Save keeps
 * stickers in MyDatabase, text in TxtDatabaseDetls, the board in VisionBoardDatabase and its id,
 * sticker list, background and last font in AimPreferences.
 */
public class VisionBoard extends VisionBoardBaseActivity implements EditTextViewActivity.CompleteCallBack {

    /**
     * Colours cycled by the background button in this order; the first is also the field's
     * starting value.
     */
    private static final int[] BACKGROUNDS = {Color.WHITE, 0xFFFFF3C4, 0xFFD6ECFF, 0xFFE2F5D6};
    private FrameLayout boardLayout;
    private AimPreferences preference;
    private String visionId;
    private int background = Color.WHITE;
    /**
     * Screen density, used to turn dp into pixels for the 80 dp sticker size, the 8 dp drag
     * threshold and the placement offsets.
     */
    private float mDensity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_board);
        preference = AimPreferences.getInstance(getApplicationContext());
        mDensity = getResources().getDisplayMetrics().density;
        // The static name-to-resource map is filled once and then shared. setEmoji and loadBoard
        // both look stickers up in it.
        if (SmileyAndPinUtils.emojiNameToIdMap.isEmpty()) {
            SmileyAndPinUtils.initMap();
        }
        boardLayout = (FrameLayout) findViewById(R.id.fl_board);
        GridView gridEmoji = (GridView) findViewById(R.id.grid_emoji);
        gridEmoji.setAdapter(new EmojiAdapterCustom(this, initEmoji()));
        findViewById(R.id.btn_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleTextView bubble = new BubbleTextView(VisionBoard.this);
                // A new bubble starts empty with the last saved font. It joins the board only when
                // onComplete receives non-empty text.
                bubble.setBubble("", null, Color.BLACK, getResources().getInteger(R.integer.default_font_size), preference.getFontStyle());
                openEditor(bubble);
            }
        });
        findViewById(R.id.btn_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = 0;
                while (i < BACKGROUNDS.length && BACKGROUNDS[i] != background) i++;
                setBoardBackground(BACKGROUNDS[(i + 1) % BACKGROUNDS.length]);
            }
        });
        findViewById(R.id.btn_save_board).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBoard();
                Toast.makeText(VisionBoard.this, "Vision board saved.", Toast.LENGTH_SHORT).show();
            }
        });
        loadBoard();
    }

    /**
     * Puts the tapped catalogue sticker on the board. Called by EmojiAdapterCustom.
     */
    public void setEmoji(Integer drawableResId) {
        String name = "";
        // Reverse lookup by value. If two names share a resource, the last one in iteration order
        // wins; an unmatched resource keeps the initial name.
        for (Map.Entry<String, Integer> entry : SmileyAndPinUtils.emojiNameToIdMap.entrySet()) {
            if (entry.getValue().equals(drawableResId)) name = entry.getKey();
        }
        StickerPropertyModel sticker = new StickerPropertyModel();
        sticker.setPath(name);
        sticker.setWidth("" + (int) (80 * mDensity));
        // New items are placed in six diagonal steps. With 3 children at density 2, the offset is
        // (16 + 24 * 3) * 2 = 176 px for both x and y. At 6 children it wraps back to 16 dp.
        float offset = (16 + 24 * (boardLayout.getChildCount() % 6)) * mDensity;
        sticker.setxLocation("" + offset);
        sticker.setyLocation("" + offset);
        sticker.setDegree("0");
        // The width is stored as text, and addSticker uses it for both width and height, so
        // stickers stay square.
        addSticker(newId("s"), drawableResId, sticker);
    }

    @Override
    public void onComplete(View view, String text, Typeface font, int textColor, int textSize, String fontFamilyName) {
        BubbleTextView bubble = (BubbleTextView) view;
        // Empty text deletes the bubble. removeView does nothing for a new bubble that was never
        // added.
        if (text.length() == 0) {
            boardLayout.removeView(bubble);
            return;
        }
        preference.setFontStyle(fontFamilyName);
        bubble.setBubble(text, font, textColor, textSize, fontFamilyName);
        // Only a bubble without a parent is new. An edited bubble already on the board keeps its
        // place and id.
        if (bubble.getParent() == null) {
            float offset = (16 + 24 * (boardLayout.getChildCount() % 6)) * mDensity;
            bubble.setX(offset);
            bubble.setY(offset);
            addToBoard(bubble, newId("t"), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void openEditor(BubbleTextView bubble) {
        EditTextViewActivity editor = new EditTextViewActivity(this);
        editor.setBubbleTextView(bubble);
        editor.setCompleteCallBack(this);
        editor.show();
    }

    /**
     * The board shown is the one in the preferences, else the last one saved, else a new one.
     */
    private void loadBoard() {
        visionId = preference.getVisionBoardId();
        // Fallback order: the preference, then the last entry of the comma-separated list from
        // getOldVisionBoard, then a fresh id.
        if (visionId.length() == 0) {
            String[] oldVisions = VisionBoardDatabase.getInstance(this).getOldVisionBoard().split(",");
            visionId = oldVisions[oldVisions.length - 1];
        }
        if (visionId.length() == 0) {
            // The id is "Vision" followed by 14 digits of the current time in yyyyMMddHHmmss. It
            // is also the date key of the board row.
            visionId = "Vision" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        }
        // The preferences may have been cleared (logout); the saved board row keeps its sticker list.
        ModelVisionBoard board = VisionBoardDatabase.getInstance(this).getDetails(this, visionId);
        // The list is restored only when it is empty, the row belongs to this board and a sticker
        // string exists, so a filled list is never duplicated.
        if (preference.getMediaListForVisionId(visionId).isEmpty() && visionId.equals(board.getDate()) && board.getImage() != null) {
            for (String stickerId : board.getImage().split(",")) preference.addMediaToVisionMediaList(visionId, stickerId);
        }
        if (preference.getBackground().length() > 0) {
            // The background is stored as the decimal int of the colour, for example -1 for white,
            // and parsed back here.
            setBoardBackground(Integer.parseInt(preference.getBackground()));
        }
        MyDatabase myDatabase = MyDatabase.getInstance(this);
        for (String stickerId : preference.getMediaListForVisionId(visionId)) {
            StickerPropertyModel sticker = myDatabase.getDetails(stickerId);
            Integer resId = SmileyAndPinUtils.emojiNameToIdMap.get(sticker.getPath());
            // A sticker whose name is not in the map is skipped. Its id stays in the preference
            // list, so the next save deletes its row.
            if (resId != null) addSticker(stickerId, resId, sticker);
        }
        for (BubblePropertyModel model : TxtDatabaseDetls.getInstance(this).getDetails(visionId)) {
            BubbleTextView bubble = new BubbleTextView(this);
            // A font stored as the text "null" is read back as no font path.
            String fontPath = model.getFontStyle().equals("null") ? "" : model.getFontStyle();
            bubble.setBubble(model.getText(), null, Integer.parseInt(model.getBubble_txtcolor()), Integer.parseInt(model.getBubble_txtsize()), fontPath);
            bubble.setX(Float.parseFloat(model.getxLocation()));
            bubble.setY(Float.parseFloat(model.getyLocation()));
            bubble.setRotation(Float.parseFloat(model.getDegree()));
            // Bubbles are added after stickers, so on reload texts are drawn above stickers
            // whatever their saved order.
            addToBoard(bubble, model.getBubbleId(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void saveBoard() {
        MyDatabase myDatabase = MyDatabase.getInstance(this);
        TxtDatabaseDetls txtDatabaseDetls = TxtDatabaseDetls.getInstance(this);
        ArrayList<String> stickerIds = new ArrayList<>();
        ArrayList<String> bubbleIds = new ArrayList<>();
        String texts = "";
        // Children are walked in drawing order, and the index is saved as the bubble's order.
        for (int i = 0; i < boardLayout.getChildCount(); i++) {
            View v = boardLayout.getChildAt(i);
            String id = (String) v.getTag();
            if (v instanceof BubbleTextView) {
                BubbleTextView bubble = (BubbleTextView) v;
                BubblePropertyModel model = new BubblePropertyModel();
                model.setBubbleId(id);
                model.setVisionboardid(visionId);
                model.setxLocation("" + v.getX());
                model.setyLocation("" + v.getY());
                model.setWidth("" + v.getWidth());
                model.setHeight("" + v.getHeight());
                model.setDegree("" + v.getRotation());
                model.setText(bubble.getBubbleText());
                model.setBubble_txtcolor("" + bubble.getFontColor());
                model.setBubble_txtsize("" + bubble.fontSizeToDraw);
                model.setFontStyle(bubble.fontFamilyName);
                model.setScaling(v.getScaleX());
                model.setOrder(i);
                txtDatabaseDetls.update(model);
                bubbleIds.add(id);
                // texts collects each bubble's text followed by a newline, in board order, for the
                // board row.
                texts += bubble.getBubbleText() + "\n";
            } else {
                StickerPropertyModel sticker = new StickerPropertyModel();
                sticker.setStickerId(id);
                sticker.setPath("" + v.getContentDescription());
                sticker.setxLocation("" + v.getX());
                sticker.setyLocation("" + v.getY());
                // Stickers save the pixel size from their layout params, while bubbles save their
                // measured width and height.
                sticker.setWidth("" + v.getLayoutParams().width);
                sticker.setHeight("" + v.getLayoutParams().height);
                sticker.setDegree("" + v.getRotation());
                myDatabase.insertDetails(sticker);
                stickerIds.add(id);
            }
        }
        // Items taken off the board since the last save.
        for (String oldId : preference.getMediaListForVisionId(visionId)) {
            // Stored ids are compared with the ones just saved: stored s1, s2 and s3 with s2
            // long-pressed away delete only s2.
            if (!stickerIds.contains(oldId)) myDatabase.deleteSingle(oldId);
        }
        for (BubblePropertyModel old : txtDatabaseDetls.getDetails(visionId)) {
            if (!bubbleIds.contains(old.getBubbleId())) txtDatabaseDetls.delete(old.getBubbleId());
        }
        // The preference list is replaced only here, because the comparison above needs the old
        // list.
        preference.setMediaStrForVisionBoardId(visionId, stickerIds);
        preference.setVisionBoardId(visionId);
        preference.setBackground("" + background);

        ModelVisionBoard board = new ModelVisionBoard();
        board.setDate(visionId);
        board.setImage(TextUtils.join(",", stickerIds));
        board.setTextContent(texts);
        VisionBoardDatabase visionBoardDatabase = VisionBoardDatabase.getInstance(this);
        // date is UNIQUE, so the old row goes before the new one is written.
        visionBoardDatabase.deleteOldVision(visionId);
        visionBoardDatabase.insertDetails(this, board);
    }

    private void addSticker(String id, int resId, StickerPropertyModel sticker) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resId);
        imageView.setContentDescription(sticker.getPath());
        imageView.setX(Float.parseFloat(sticker.getxLocation()));
        imageView.setY(Float.parseFloat(sticker.getyLocation()));
        imageView.setRotation(Float.parseFloat(sticker.getDegree()));
        int size = (int) Float.parseFloat(sticker.getWidth());
        addToBoard(imageView, id, new FrameLayout.LayoutParams(size, size));
    }

    /**
     * A board item moves with the finger, a tap on text edits it, and a long press takes it off.
     */
    private void addToBoard(View item, String id, FrameLayout.LayoutParams params) {
        item.setTag(id);
        item.setOnTouchListener(new View.OnTouchListener() {
            // Per-item drag state: the offset from finger to view, the point where the touch went
            // down, and whether the move threshold was passed.
            float dX, dY, downX, downY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        downX = event.getRawX();
                        downY = event.getRawY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A touch becomes a drag once the summed x and y distance passes 8 dp. At
                        // density 2, a move of 17 px starts a drag and 16 px does not; until then
                        // the touch can still be a tap or a long press.
                        if (Math.abs(event.getRawX() - downX) + Math.abs(event.getRawY() - downY) > 8 * mDensity) moved = true;
                        if (moved) {
                            // Cancelling the pending long press keeps a drag from removing the
                            // item.
                            v.cancelLongPress();
                            v.setX(event.getRawX() + dX);
                            v.setY(event.getRawY() + dY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moved) v.setPressed(false);
                        // Returning true after a drag consumes the up event, so no click opens the
                        // editor. Down and move return false so the view's own click and
                        // long-press handling still run.
                        return moved;
                }
                return false;
            }
        });
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Removal changes only the layout; the stored rows are deleted at the next save.
                boardLayout.removeView(v);
                return true;
            }
        });
        if (item instanceof BubbleTextView) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEditor((BubbleTextView) v);
                }
            });
        }
        boardLayout.addView(item, params);
    }

    private void setBoardBackground(int color) {
        background = color;
        boardLayout.setBackgroundColor(color);
    }

    /**
     * A new item id on this board: the board id, the kind and the next number of the bubble-id
     * counter, skipping numbers the board already shows.
     */
    private String newId(String kind) {
        String id;
        do {
            // The counter in the preferences is shared by both kinds and by all boards, and an
            // empty value counts as 0. For example, a stored 4 gives the next id visionId_s5 or
            // visionId_t5.
            int next = (preference.getBubbleId().length() == 0 ? 0 : Integer.parseInt(preference.getBubbleId())) + 1;
            preference.setBubbleId("" + next);
            id = visionId + "_" + kind + next;
        } while (boardLayout.findViewWithTag(id) != null);
        return id;
    }
}
