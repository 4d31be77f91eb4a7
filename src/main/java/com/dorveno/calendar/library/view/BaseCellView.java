package com.dorveno.calendar.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorveno.calendar.library.R;
import com.dorveno.calendar.library.entity.CalendarEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A day cell. Its states (today, selected, regular, outside the month) are added to its drawable
 * state, so the cell's selectors can show them.
 */
public class BaseCellView extends TextView {

  public static final int STATE_TODAY = R.attr.state_today;
  public static final int STATE_SELECTED = R.attr.state_selected;
  public static final int STATE_REGULAR = R.attr.state_regular;
  public static final int STATE_OUTSIDE_MONTH = R.attr.state_outside_month;

  private ArrayList<Integer> customStates = new ArrayList<>();

  public BaseCellView(Context context) {
    super(context);
  }

  public BaseCellView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseCellView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void clearAllStates() {
    customStates.clear();
  }

  public void addState(int state) {
    if (!customStates.contains(state)) {
      customStates.add(state);
    }
  }

  public int[] getStateSet() {
    int[] states = new int[customStates.size()];
    for (int i = 0; i < states.length; i++) {
      states[i] = customStates.get(i);
    }
    return states;
  }

  /**
   * Shows the day's events; the base cell shows none.
   */
  public void setEvents(List<CalendarEvent> events) {
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // Called from the super constructor, before customStates is set.
    if (customStates == null) {
      return super.onCreateDrawableState(extraSpace);
    }
    int[] states = getStateSet();
    return mergeDrawableStates(super.onCreateDrawableState(extraSpace + states.length), states);
  }
}
