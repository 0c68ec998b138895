/*
 * Implements every feed callback as a native method, so a library defining them must be loaded
 * first, as JNI_GetProposal's static block does.
 */
package ixtatia;

import game.Action;

public class JNI_Feed implements IF_IxtaTia_Feed {

    public native boolean initModule(int[] betSizes, int[] betStructure,
            int[] blindStructure, int ante, String playerNames, int[] cashOfPlayer);

    public native void newHand(int button);

    public native void newHoleCards(int player, int[] cardsAsInt);

    public native void newAction(Action action);

    public native void newRound(int round, int[] newCards);

    public native void showdown(int player, int gain);
}
