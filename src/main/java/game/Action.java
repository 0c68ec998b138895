/*
 * Records one betting event: the acting seat, the chips it added, the pot before it and when it
 * was created. The action character sets the kind: 'b' blind, 'r' raise, 'f' fold, and 'c' is a
 * check when change is zero, otherwise a call.
 */
package game;

import java.util.Calendar;

public class Action {
	
	private long timestamp;
	private char action;
	private int change;
	private int player;
	private int potBefore;
	private boolean allIn;
	
	public Action(int potBefore, int player, char action, int change) {
		Calendar now = Calendar.getInstance();
		this.timestamp = now.getTimeInMillis();
		this.potBefore = potBefore;
		this.player = player;
		this.action = action;
		this.change = change;
	}
	
	/**
	 * Seat and pot-before are set to -1.
	 */
	public Action(char action, int change) {
		Calendar now = Calendar.getInstance();
		this.timestamp = now.getTimeInMillis();
		this.potBefore = -1;
		this.player = -1;
		this.action = action;
		this.change = change;
	}
	
	public boolean isBlind() {
		return action == 'b';
	}
	
	public boolean isCheck() {
		return action == 'c' && change == 0;
	}
	
	public boolean isCall() {
		return action == 'c' && change != 0;
	}
	
	public boolean isRaise() {
		return action == 'r';
	}
	
	public boolean isFold() {
		return action == 'f';
	}
	
	public char getAction() {
		return action;
	}
	
	public int getChange() {
		return change;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public int getPotBefore() {
		return potBefore;
	}
	
	public int getPlayer() {
		return player;
	}
	
	public void setAllIn() {
		allIn = true;
	}
	
	public boolean isAllIn() {
		return allIn;
	}
	
	/**
	 * Tests run fold, check, call, raise, then all in, so an all-in raise yields 5; a blind yields
	 * 9 if all in, else -11.
	 */
	public int toInt() {
		int asInt = -11;
		if (isFold()) {
			asInt = -1;
		} else if (isCheck()) {
			asInt = 0;
		} else if (isCall()) {
			asInt = 1;
		} else if (isRaise()) {
			asInt = 5;
		} else if (isAllIn()) {
			asInt = 9;
		}
		return asInt;
	}
	
	public String toString() {
		return player + ":" + action + change + " ";
	}
}
