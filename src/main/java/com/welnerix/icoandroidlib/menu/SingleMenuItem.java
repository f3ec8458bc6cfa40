package com.welnerix.icoandroidlib.menu;

public class SingleMenuItem extends CustomMenuItem {

	public static final int CHECKABLE_BEHAVIOR_NONE = 0;
	public static final int CHECKABLE_BEHAVIOR_SINGLE = 1;
	public static final int CHECKABLE_BEHAVIOR_MULTI = 2;
	
	/**
	 * The list adapter shows neither a checkbox nor a radio button for CHECKABLE_BEHAVIOR_NONE,
	 * or for any value other than the three constants.
	 */
	private int checkableBehavior = CHECKABLE_BEHAVIOR_NONE;
	private boolean checked = false;
	
	public SingleMenuItem(String id, String title) {
		super(id,title);
	}

	public int getCheckableBehavior() {
		return checkableBehavior;
	}

	public void setCheckableBehavior(int checkableBehavior) {
		this.checkableBehavior = checkableBehavior;
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
