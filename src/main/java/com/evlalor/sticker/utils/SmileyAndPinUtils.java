/*
 * Builds one process-wide lookup table from short string names to Android resource ids, so code
 * that stores or receives a sticker or pin by name can turn it back into an image id. The table is
 * a public static HashMap that starts empty and is filled only when initMap runs. So initMap must
 * be called before any lookup, or every get returns null. Each key is spelled exactly like the R
 * field it maps to. That lets a maintainer add an image by adding one put with the resource's own
 * name.
 */
package com.evlalor.sticker.utils;

import com.appscoopaimrealfocus.sticker.R;

import java.util.HashMap;

public class SmileyAndPinUtils {

    /**
     * Shared by every caller in the process and left public and mutable, so any code can read or
     * add entries. It holds nothing until initMap is called. HashMap.get returns null for a name
     * that was never put, such as "wig42", so a caller that unboxes the Integer to an int must
     * check for null first.
     */
    public static HashMap<String, Integer> emojiNameToIdMap = new HashMap<String, Integer>();

    /**
     * Adds every name and id pair with put. A repeated call writes the same keys with the same
     * values, so the map's size and contents stay the same rather than doubling. HashMap keeps no
     * insertion order, so the grouping of the puts below has no effect on how the map iterates.
     */
    public static void initMap() {
        // These wig entries are written apart from the rest of the wig run further down. Their
        // keys do not repeat there, so together the two blocks cover wig1 through wig41 once each.
        emojiNameToIdMap.put("wig4", R.drawable.wig4);
        emojiNameToIdMap.put("wig40", R.drawable.wig40);
        emojiNameToIdMap.put("wig41", R.drawable.wig41);
        emojiNameToIdMap.put("wig5", R.drawable.wig5);
        emojiNameToIdMap.put("wig6", R.drawable.wig6);
        emojiNameToIdMap.put("wig9", R.drawable.wig9);
        emojiNameToIdMap.put("wig7", R.drawable.wig7);
        emojiNameToIdMap.put("wig8", R.drawable.wig8);
        // Each c_t number has two entries, a plain key and one ending in "_i". Both are drawables,
        // so a lookup must use the exact suffix. "c_t3" and "c_t3_i" return different ids.
        emojiNameToIdMap.put("c_t1", R.drawable.c_t1);
        emojiNameToIdMap.put("c_t1_i", R.drawable.c_t1_i);
        emojiNameToIdMap.put("c_t2", R.drawable.c_t2);
        emojiNameToIdMap.put("c_t2_i", R.drawable.c_t2_i);
        emojiNameToIdMap.put("c_t3", R.drawable.c_t3);
        emojiNameToIdMap.put("c_t3_i", R.drawable.c_t3_i);
        emojiNameToIdMap.put("c_t4", R.drawable.c_t4);
        emojiNameToIdMap.put("c_t4_i", R.drawable.c_t4_i);
        emojiNameToIdMap.put("c_t5", R.drawable.c_t5);
        emojiNameToIdMap.put("c_t5_i", R.drawable.c_t5_i);
        // The d_s5 keys run in string sort order rather than numeric order, so d_s51 is followed
        // by d_s510 through d_s519 before d_s52. The suffixes after "d_s5" cover 1 through 50.
        // "d_s550" is present and "d_s551" is not.
        emojiNameToIdMap.put("d_s51", R.drawable.d_s51);
        emojiNameToIdMap.put("d_s510", R.drawable.d_s510);
        emojiNameToIdMap.put("d_s511", R.drawable.d_s511);
        emojiNameToIdMap.put("d_s512", R.drawable.d_s512);
        emojiNameToIdMap.put("d_s513", R.drawable.d_s513);
        emojiNameToIdMap.put("d_s514", R.drawable.d_s514);
        emojiNameToIdMap.put("d_s515", R.drawable.d_s515);
        emojiNameToIdMap.put("d_s516", R.drawable.d_s516);
        emojiNameToIdMap.put("d_s517", R.drawable.d_s517);
        emojiNameToIdMap.put("d_s518", R.drawable.d_s518);
        emojiNameToIdMap.put("d_s519", R.drawable.d_s519);
        emojiNameToIdMap.put("d_s52", R.drawable.d_s52);
        emojiNameToIdMap.put("d_s520", R.drawable.d_s520);
        emojiNameToIdMap.put("d_s521", R.drawable.d_s521);
        emojiNameToIdMap.put("d_s522", R.drawable.d_s522);
        emojiNameToIdMap.put("d_s523", R.drawable.d_s523);
        emojiNameToIdMap.put("d_s524", R.drawable.d_s524);
        emojiNameToIdMap.put("d_s525", R.drawable.d_s525);
        emojiNameToIdMap.put("d_s526", R.drawable.d_s526);
        emojiNameToIdMap.put("d_s527", R.drawable.d_s527);
        emojiNameToIdMap.put("d_s528", R.drawable.d_s528);
        emojiNameToIdMap.put("d_s529", R.drawable.d_s529);
        emojiNameToIdMap.put("d_s53", R.drawable.d_s53);
        emojiNameToIdMap.put("d_s530", R.drawable.d_s530);
        emojiNameToIdMap.put("d_s531", R.drawable.d_s531);
        emojiNameToIdMap.put("d_s532", R.drawable.d_s532);
        emojiNameToIdMap.put("d_s533", R.drawable.d_s533);
        emojiNameToIdMap.put("d_s534", R.drawable.d_s534);
        emojiNameToIdMap.put("d_s535", R.drawable.d_s535);
        emojiNameToIdMap.put("d_s536", R.drawable.d_s536);
        emojiNameToIdMap.put("d_s537", R.drawable.d_s537);
        emojiNameToIdMap.put("d_s538", R.drawable.d_s538);
        emojiNameToIdMap.put("d_s539", R.drawable.d_s539);
        emojiNameToIdMap.put("d_s54", R.drawable.d_s54);
        emojiNameToIdMap.put("d_s540", R.drawable.d_s540);
        emojiNameToIdMap.put("d_s541", R.drawable.d_s541);
        emojiNameToIdMap.put("d_s542", R.drawable.d_s542);
        emojiNameToIdMap.put("d_s543", R.drawable.d_s543);
        emojiNameToIdMap.put("d_s544", R.drawable.d_s544);
        emojiNameToIdMap.put("d_s545", R.drawable.d_s545);
        emojiNameToIdMap.put("d_s546", R.drawable.d_s546);
        emojiNameToIdMap.put("d_s547", R.drawable.d_s547);
        emojiNameToIdMap.put("d_s548", R.drawable.d_s548);
        emojiNameToIdMap.put("d_s549", R.drawable.d_s549);
        emojiNameToIdMap.put("d_s55", R.drawable.d_s55);
        emojiNameToIdMap.put("d_s550", R.drawable.d_s550);
        emojiNameToIdMap.put("d_s56", R.drawable.d_s56);
        emojiNameToIdMap.put("d_s57", R.drawable.d_s57);
        emojiNameToIdMap.put("d_s58", R.drawable.d_s58);
        emojiNameToIdMap.put("d_s59", R.drawable.d_s59);
        // Gift keys cover gift1 through gift20. They appear in the same string sort order, so
        // gift2 comes after gift19.
        emojiNameToIdMap.put("gift1", R.drawable.gift1);
        emojiNameToIdMap.put("gift10", R.drawable.gift10);
        emojiNameToIdMap.put("gift11", R.drawable.gift11);
        emojiNameToIdMap.put("gift12", R.drawable.gift12);
        emojiNameToIdMap.put("gift13", R.drawable.gift13);
        emojiNameToIdMap.put("gift14", R.drawable.gift14);
        emojiNameToIdMap.put("gift15", R.drawable.gift15);
        emojiNameToIdMap.put("gift16", R.drawable.gift16);
        emojiNameToIdMap.put("gift17", R.drawable.gift17);
        emojiNameToIdMap.put("gift18", R.drawable.gift18);
        emojiNameToIdMap.put("gift19", R.drawable.gift19);
        emojiNameToIdMap.put("gift2", R.drawable.gift2);
        emojiNameToIdMap.put("gift20", R.drawable.gift20);
        emojiNameToIdMap.put("gift3", R.drawable.gift3);
        emojiNameToIdMap.put("gift4", R.drawable.gift4);
        emojiNameToIdMap.put("gift5", R.drawable.gift5);
        emojiNameToIdMap.put("gift6", R.drawable.gift6);
        emojiNameToIdMap.put("gift7", R.drawable.gift7);
        emojiNameToIdMap.put("gift8", R.drawable.gift8);
        emojiNameToIdMap.put("gift9", R.drawable.gift9);
        // Heart keys cover heart1 through heart26, listed in string order.
        emojiNameToIdMap.put("heart1", R.drawable.heart1);
        emojiNameToIdMap.put("heart10", R.drawable.heart10);
        emojiNameToIdMap.put("heart11", R.drawable.heart11);
        emojiNameToIdMap.put("heart12", R.drawable.heart12);
        emojiNameToIdMap.put("heart13", R.drawable.heart13);
        emojiNameToIdMap.put("heart14", R.drawable.heart14);
        emojiNameToIdMap.put("heart15", R.drawable.heart15);
        emojiNameToIdMap.put("heart16", R.drawable.heart16);
        emojiNameToIdMap.put("heart17", R.drawable.heart17);
        emojiNameToIdMap.put("heart18", R.drawable.heart18);
        emojiNameToIdMap.put("heart19", R.drawable.heart19);
        emojiNameToIdMap.put("heart2", R.drawable.heart2);
        emojiNameToIdMap.put("heart20", R.drawable.heart20);
        emojiNameToIdMap.put("heart21", R.drawable.heart21);
        emojiNameToIdMap.put("heart22", R.drawable.heart22);
        emojiNameToIdMap.put("heart23", R.drawable.heart23);
        emojiNameToIdMap.put("heart24", R.drawable.heart24);
        emojiNameToIdMap.put("heart25", R.drawable.heart25);
        emojiNameToIdMap.put("heart26", R.drawable.heart26);
        emojiNameToIdMap.put("heart3", R.drawable.heart3);
        emojiNameToIdMap.put("heart4", R.drawable.heart4);
        emojiNameToIdMap.put("heart5", R.drawable.heart5);
        emojiNameToIdMap.put("heart6", R.drawable.heart6);
        emojiNameToIdMap.put("heart7", R.drawable.heart7);
        emojiNameToIdMap.put("heart8", R.drawable.heart8);
        emojiNameToIdMap.put("heart9", R.drawable.heart9);
        // Spect keys cover spect1 through spect18. Like the groups above, each one maps to the
        // drawable of the same name.
        emojiNameToIdMap.put("spect1", R.drawable.spect1);
        emojiNameToIdMap.put("spect10", R.drawable.spect10);
        emojiNameToIdMap.put("spect11", R.drawable.spect11);
        emojiNameToIdMap.put("spect12", R.drawable.spect12);
        emojiNameToIdMap.put("spect13", R.drawable.spect13);
        emojiNameToIdMap.put("spect14", R.drawable.spect14);
        emojiNameToIdMap.put("spect15", R.drawable.spect15);
        emojiNameToIdMap.put("spect16", R.drawable.spect16);
        emojiNameToIdMap.put("spect17", R.drawable.spect17);
        emojiNameToIdMap.put("spect18", R.drawable.spect18);
        emojiNameToIdMap.put("spect2", R.drawable.spect2);
        emojiNameToIdMap.put("spect3", R.drawable.spect3);
        emojiNameToIdMap.put("spect4", R.drawable.spect4);
        emojiNameToIdMap.put("spect5", R.drawable.spect5);
        emojiNameToIdMap.put("spect6", R.drawable.spect6);
        emojiNameToIdMap.put("spect7", R.drawable.spect7);
        emojiNameToIdMap.put("spect8", R.drawable.spect8);
        emojiNameToIdMap.put("spect9", R.drawable.spect9);
        // The main wig run covers wig1 through wig3 and wig10 through wig39 in string order. With
        // the block at the top of the method, this gives the full wig set. A new wig should use a
        // number not already put in either block. Otherwise put silently replaces the earlier id
        // and the map keeps only the later one.
        emojiNameToIdMap.put("wig1", R.drawable.wig1);
        emojiNameToIdMap.put("wig10", R.drawable.wig10);
        emojiNameToIdMap.put("wig11", R.drawable.wig11);
        emojiNameToIdMap.put("wig12", R.drawable.wig12);
        emojiNameToIdMap.put("wig13", R.drawable.wig13);
        emojiNameToIdMap.put("wig14", R.drawable.wig14);
        emojiNameToIdMap.put("wig15", R.drawable.wig15);
        emojiNameToIdMap.put("wig16", R.drawable.wig16);
        emojiNameToIdMap.put("wig17", R.drawable.wig17);
        emojiNameToIdMap.put("wig18", R.drawable.wig18);
        emojiNameToIdMap.put("wig19", R.drawable.wig19);
        emojiNameToIdMap.put("wig2", R.drawable.wig2);
        emojiNameToIdMap.put("wig20", R.drawable.wig20);
        emojiNameToIdMap.put("wig21", R.drawable.wig21);
        emojiNameToIdMap.put("wig22", R.drawable.wig22);
        emojiNameToIdMap.put("wig23", R.drawable.wig23);
        emojiNameToIdMap.put("wig24", R.drawable.wig24);
        emojiNameToIdMap.put("wig25", R.drawable.wig25);
        emojiNameToIdMap.put("wig26", R.drawable.wig26);
        emojiNameToIdMap.put("wig27", R.drawable.wig27);
        emojiNameToIdMap.put("wig28", R.drawable.wig28);
        emojiNameToIdMap.put("wig29", R.drawable.wig29);
        emojiNameToIdMap.put("wig3", R.drawable.wig3);
        emojiNameToIdMap.put("wig30", R.drawable.wig30);
        emojiNameToIdMap.put("wig31", R.drawable.wig31);
        emojiNameToIdMap.put("wig32", R.drawable.wig32);
        emojiNameToIdMap.put("wig33", R.drawable.wig33);
        emojiNameToIdMap.put("wig34", R.drawable.wig34);
        emojiNameToIdMap.put("wig35", R.drawable.wig35);
        emojiNameToIdMap.put("wig36", R.drawable.wig36);
        emojiNameToIdMap.put("wig37", R.drawable.wig37);
        emojiNameToIdMap.put("wig38", R.drawable.wig38);
        emojiNameToIdMap.put("wig39", R.drawable.wig39);
        // The pin keys, pin1 through pin8, read from R.mipmap instead of R.drawable. Both kinds of
        // id are stored as the same Integer type, so a caller cannot tell from the map which
        // resource folder an id came from. It must load each one through the ordinary resource
        // lookup that accepts either.
        emojiNameToIdMap.put("pin1", R.mipmap.pin1);
        emojiNameToIdMap.put("pin2", R.mipmap.pin2);
        emojiNameToIdMap.put("pin3", R.mipmap.pin3);
        emojiNameToIdMap.put("pin4", R.mipmap.pin4);
        emojiNameToIdMap.put("pin5", R.mipmap.pin5);
        emojiNameToIdMap.put("pin6", R.mipmap.pin6);
        emojiNameToIdMap.put("pin7", R.mipmap.pin7);
        emojiNameToIdMap.put("pin8", R.mipmap.pin8);
    }

}
