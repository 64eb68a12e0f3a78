/*
 * Builds a fixed palette of drawable resource ids that the sticker screens pick from. initEmoji
 * creates a new list on every call, appends 154 ids in a fixed order grouped by image family,
 * stores the list in the field and returns it. A caller that indexes the returned list therefore
 * gets the same drawable for the same index each time. Subclasses inherit this as an Activity and
 * call initEmoji when they need the palette.
 */
package com.evlalor.sticker.activity;

import android.support.v7.app.AppCompatActivity;

import com.appscoopaimrealfocus.sticker.R;

import java.util.ArrayList;

/**
 * This Activity base only adds the palette method. It sets no layout and overrides no lifecycle
 * callback, so subclasses supply their own screen.
 */
public class VisionBoardBaseActivity extends AppCompatActivity {

    /**
     * Holds the list from the most recent initEmoji call. It stays null until that method runs,
     * and each call replaces it with a new list, so lists returned earlier keep their own
     * contents.
     */
    private ArrayList<Integer> emoji;

    public VisionBoardBaseActivity() {
    }

    /**
     * The ids come back in insertion order, which is the index order callers see. The first seven
     * wig ids take positions 0 to 6, the 50 d_s5 ids take 7 to 56, the 20 gift ids take 57 to 76,
     * the 26 heart ids take 77 to 102, the 18 spect ids take 103 to 120 and the remaining 33 wig
     * ids take 121 to 153. Inserting or removing an entry shifts every later index, so any stored
     * index would then point at a different image.
     */
    public ArrayList<Integer> initEmoji() {
        emoji = new ArrayList<Integer>();
        emoji.clear();

        // Three wig ids come first, ahead of the rest of the wig family further down. wig8 is
        // never added, so the 40 wig ids cover wig1 to wig41 without it.
        emoji.add(R.drawable.wig4);
        emoji.add(R.drawable.wig40);
        emoji.add(R.drawable.wig41);

        emoji.add(R.drawable.wig5);
        emoji.add(R.drawable.wig6);
        emoji.add(R.drawable.wig9);
        emoji.add(R.drawable.wig7);
        // Within each family the ids follow the text order of their names, not numeric order.
        // d_s51 is followed by d_s510 to d_s519 and only then by d_s52, so position 7 is d_s51 and
        // position 8 is d_s510.
        emoji.add(R.drawable.d_s51);
        emoji.add(R.drawable.d_s510);
        emoji.add(R.drawable.d_s511);
        emoji.add(R.drawable.d_s512);
        emoji.add(R.drawable.d_s513);
        emoji.add(R.drawable.d_s514);
        emoji.add(R.drawable.d_s515);

        emoji.add(R.drawable.d_s516);
        emoji.add(R.drawable.d_s517);
        emoji.add(R.drawable.d_s518);
        emoji.add(R.drawable.d_s519);

        emoji.add(R.drawable.d_s52);
        emoji.add(R.drawable.d_s520);
        emoji.add(R.drawable.d_s521);
        emoji.add(R.drawable.d_s522);
        emoji.add(R.drawable.d_s523);
        emoji.add(R.drawable.d_s524);
        emoji.add(R.drawable.d_s525);
        emoji.add(R.drawable.d_s526);
        emoji.add(R.drawable.d_s527);
        emoji.add(R.drawable.d_s528);

        emoji.add(R.drawable.d_s529);
        emoji.add(R.drawable.d_s53);
        emoji.add(R.drawable.d_s530);
        emoji.add(R.drawable.d_s531);
        emoji.add(R.drawable.d_s532);
        emoji.add(R.drawable.d_s533);
        emoji.add(R.drawable.d_s534);
        emoji.add(R.drawable.d_s535);
        emoji.add(R.drawable.d_s536);
        emoji.add(R.drawable.d_s537);
        emoji.add(R.drawable.d_s538);

        emoji.add(R.drawable.d_s539);
        emoji.add(R.drawable.d_s54);
        emoji.add(R.drawable.d_s540);
        emoji.add(R.drawable.d_s541);
        emoji.add(R.drawable.d_s542);
        emoji.add(R.drawable.d_s543);
        emoji.add(R.drawable.d_s544);
        emoji.add(R.drawable.d_s545);
        emoji.add(R.drawable.d_s546);
        emoji.add(R.drawable.d_s547);
        emoji.add(R.drawable.d_s548);

        emoji.add(R.drawable.d_s549);
        emoji.add(R.drawable.d_s55);
        emoji.add(R.drawable.d_s550);
        emoji.add(R.drawable.d_s56);
        emoji.add(R.drawable.d_s57);
        emoji.add(R.drawable.d_s58);
        emoji.add(R.drawable.d_s59);


        // Gift ids keep the same text order: gift1 is at 57, gift10 to gift18 are at 58 to 66,
        // gift19 is at 67 and gift2 is at 68.
        emoji.add(R.drawable.gift1);
        emoji.add(R.drawable.gift10);
        emoji.add(R.drawable.gift11);
        emoji.add(R.drawable.gift12);
        emoji.add(R.drawable.gift13);
        emoji.add(R.drawable.gift14);
        emoji.add(R.drawable.gift15);
        emoji.add(R.drawable.gift16);
        emoji.add(R.drawable.gift17);
        emoji.add(R.drawable.gift18);

        emoji.add(R.drawable.gift19);
        emoji.add(R.drawable.gift2);
        emoji.add(R.drawable.gift20);
        emoji.add(R.drawable.gift3);
        emoji.add(R.drawable.gift4);
        emoji.add(R.drawable.gift5);
        emoji.add(R.drawable.gift6);
        emoji.add(R.drawable.gift7);
        emoji.add(R.drawable.gift8);
        emoji.add(R.drawable.gift9);

        emoji.add(R.drawable.heart1);
        emoji.add(R.drawable.heart10);
        emoji.add(R.drawable.heart11);
        emoji.add(R.drawable.heart12);
        emoji.add(R.drawable.heart13);
        emoji.add(R.drawable.heart14);
        emoji.add(R.drawable.heart15);
        emoji.add(R.drawable.heart16);
        emoji.add(R.drawable.heart17);
        emoji.add(R.drawable.heart18);
        emoji.add(R.drawable.heart19);


        emoji.add(R.drawable.heart2);
        emoji.add(R.drawable.heart20);
        emoji.add(R.drawable.heart21);
        emoji.add(R.drawable.heart22);
        emoji.add(R.drawable.heart23);
        emoji.add(R.drawable.heart24);
        emoji.add(R.drawable.heart25);
        emoji.add(R.drawable.heart26);
        emoji.add(R.drawable.heart3);
        emoji.add(R.drawable.heart4);
        emoji.add(R.drawable.heart5);
        emoji.add(R.drawable.heart6);
        emoji.add(R.drawable.heart7);
        emoji.add(R.drawable.heart8);
        emoji.add(R.drawable.heart9);

        emoji.add(R.drawable.spect1);
        emoji.add(R.drawable.spect10);
        emoji.add(R.drawable.spect11);
        emoji.add(R.drawable.spect12);
        emoji.add(R.drawable.spect13);
        emoji.add(R.drawable.spect14);
        emoji.add(R.drawable.spect15);
        emoji.add(R.drawable.spect16);
        emoji.add(R.drawable.spect17);
        emoji.add(R.drawable.spect18);

        emoji.add(R.drawable.spect2);
        emoji.add(R.drawable.spect3);
        emoji.add(R.drawable.spect4);
        emoji.add(R.drawable.spect5);
        emoji.add(R.drawable.spect6);
        emoji.add(R.drawable.spect7);
        emoji.add(R.drawable.spect8);
        emoji.add(R.drawable.spect9);

        emoji.add(R.drawable.wig1);
        emoji.add(R.drawable.wig10);
        emoji.add(R.drawable.wig11);
        emoji.add(R.drawable.wig12);
        emoji.add(R.drawable.wig13);
        emoji.add(R.drawable.wig14);
        emoji.add(R.drawable.wig15);
        emoji.add(R.drawable.wig16);
        emoji.add(R.drawable.wig17);
        emoji.add(R.drawable.wig18);
        emoji.add(R.drawable.wig19);

        emoji.add(R.drawable.wig2);
        emoji.add(R.drawable.wig20);
        emoji.add(R.drawable.wig21);
        emoji.add(R.drawable.wig22);
        emoji.add(R.drawable.wig23);
        emoji.add(R.drawable.wig24);
        emoji.add(R.drawable.wig25);
        emoji.add(R.drawable.wig26);
        emoji.add(R.drawable.wig27);
        emoji.add(R.drawable.wig28);
        emoji.add(R.drawable.wig29);

        emoji.add(R.drawable.wig3);
        emoji.add(R.drawable.wig30);
        emoji.add(R.drawable.wig31);
        emoji.add(R.drawable.wig32);
        emoji.add(R.drawable.wig33);
        emoji.add(R.drawable.wig34);
        emoji.add(R.drawable.wig35);
        emoji.add(R.drawable.wig36);
        emoji.add(R.drawable.wig37);
        emoji.add(R.drawable.wig38);
        emoji.add(R.drawable.wig39);


        // Returns the same list object that the field now holds, so changes a caller makes to it
        // also show in the field.
        return emoji;

    }


}
