/*
 * Builds a vision board through the UI. Dashboard's make_vision tile starts VisionBoard, and the
 * test adds two sticker cells and a styled text bubble, saves the board and leaves it. A second
 * VisionBoard, started from the drawer, must redraw the same three children in order, with the
 * same sticker position and text style. Robolectric only records activities started by Dashboard,
 * so next() takes the queued intent and builds VisionBoard from it. A second test stores one board
 * and checks that VisionBoardDatabase gives no date back for a different key.
 */
package com.evlalor.sticker.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.TestSupport;
import com.evlalor.sticker.database.VisionBoardDatabase;
import com.evlalor.sticker.model.ModelVisionBoard;
import com.evlalor.sticker.utils.BubbleTextView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vision board: stickers and a text put on a board, saved, and shown again on reopening. */
@RunWith(RobolectricTestRunner.class)
public class VisionBoardTest extends TestSupport {

    @Test
    public void boardWithTwoStickersAndATextIsSavedAndReopened() {
        freshApp();
        Application app = RuntimeEnvironment.getApplication();
        Dashboard dashboard = openDashboard("agent@example.com");
        dashboard.findViewById(R.id.make_vision).performClick();
        ActivityController<VisionBoard> controller = Robolectric.buildActivity(VisionBoard.class, next(app)).setup();
        VisionBoard board = controller.get();

        GridView stickers = (GridView) board.findViewById(R.id.grid_emoji);
        // The sticker grid must hold 154 cells. Positions 0 and 57 are tapped below.
        assertEquals(154, stickers.getAdapter().getCount());
        tapSticker(stickers, 0);   // wig4
        tapSticker(stickers, 57);  // gift1

        board.findViewById(R.id.btn_add_text).performClick();
        EditTextViewActivity editor = (EditTextViewActivity) ShadowDialog.getLatestDialog();
        EditText text = editor.findViewById(R.id.tvColorView_);
        text.setText("A home by the sea with a garden and a boat!");
        // The longer text is refused: a toast shows over_text_limit and the dialog stays open, so
        // the same editor then takes the shorter text.
        editor.findViewById(R.id.okButton).performClick();
        assertEquals(board.getString(R.string.over_text_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isShowing());
        text.setText("A home by the sea");
        // Font 2, size 24 and red are chosen here. The reopened bubble must report them as the
        // font file, fontSizeToDraw 24 and Color.RED.
        editor.findViewById(R.id.font_2).performClick();
        ((SeekBar) editor.findViewById(R.id.seekbar)).setProgress(24);
        ((ColorPickerView) editor.findViewById(R.id.colorpickerview__color_picker_view)).setColor(Color.RED, true);
        editor.findViewById(R.id.okButton).performClick();
        assertFalse(editor.isShowing());
        FrameLayout saved = (FrameLayout) board.findViewById(R.id.fl_board);
        // The board holds two stickers in tap order, then the text bubble. The gift's x is kept to
        // compare its position after reloading.
        assertEquals(3, saved.getChildCount());
        float giftX = saved.getChildAt(1).getX();

        board.findViewById(R.id.btn_save_board).performClick();
        assertEquals("Vision board saved.", ShadowToast.getTextOfLatestToast());
        board.onBackPressed();
        assertTrue(board.isFinishing());
        // Taking the controller through pause, stop and destroy ends the first board before the
        // second one is built.
        controller.pause().stop().destroy();

        drawer(dashboard, R.id.vision_board);
        VisionBoard again = Robolectric.buildActivity(VisionBoard.class, next(app)).setup().get();
        FrameLayout shown = (FrameLayout) again.findViewById(R.id.fl_board);
        assertEquals(3, shown.getChildCount());
        // Stickers are told apart by their content description, which must carry the sticker name.
        assertEquals("wig4", shown.getChildAt(0).getContentDescription());
        assertEquals("gift1", shown.getChildAt(1).getContentDescription());
        assertEquals(giftX, shown.getChildAt(1).getX(), 0.01);
        BubbleTextView bubble = (BubbleTextView) shown.getChildAt(2);
        assertEquals("A home by the sea", bubble.getBubbleText());
        assertEquals("font/Alice_in_Wonderland_3.ttf", bubble.fontFamilyName);
        assertEquals(24, bubble.fontSizeToDraw);
        assertEquals(Color.RED, bubble.getFontColor());

        // A tap on the text opens the editor on it.
        bubble.performClick();
        EditTextViewActivity edit = (EditTextViewActivity) ShadowDialog.getLatestDialog();
        assertEquals("A home by the sea", ((EditText) edit.findViewById(R.id.tvColorView_)).getText().toString());
    }

    @Test
    public void anotherBoardIsNotGivenForOneNotStored() {
        freshApp();
        ModelVisionBoard stored = new ModelVisionBoard();
        stored.setDate("Vision20250101120000");
        // A board stored under one key is looked up with another key, and the model returned must
        // have a null date rather than hold the stored board.
        VisionBoardDatabase.getInstance(RuntimeEnvironment.getApplication()).insertDetails(null, stored);
        assertNull(VisionBoardDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getDetails(null, "Vision20260101120000").getDate());
    }

    /**
     * Inflates the cell for the given position straight from the adapter and clicks its picture1
     * view. It then idles the main looper so any work posted to add the sticker runs before the
     * board is read.
     */
    private static void tapSticker(GridView stickers, int position) {
        View cell = stickers.getAdapter().getView(position, null, stickers);
        cell.findViewById(R.id.picture1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the intent that Dashboard queued and checks that it targets VisionBoard before
     * returning it.
     */
    private static Intent next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VisionBoard.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
