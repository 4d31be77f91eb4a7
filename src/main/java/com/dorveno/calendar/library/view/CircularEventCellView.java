/*
 * Draws up to three filled circles in a horizontal row inside a calendar cell, one per event, each
 * in that event's int color. setEvents turns the events into Paint objects, then calls
 * onSizeChanged itself so the row is centered for the new count. onDraw reads the shared
 * paintList, leftMostPosition and eventCircleY to place each circle, and onMeasure keeps the
 * cell's height at seven eighths of its width.
 */
package com.dorveno.calendar.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorveno.calendar.library.R;
import com.dorveno.calendar.library.entity.CalendarEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws circles inside a cell
 *
 */
public class CircularEventCellView extends BaseCellView {

  private int eventCircleY;

  private List<Paint> paintList;
  /**
   * Integer.MIN_VALUE marks "not yet computed". It is set on each size change after events exist
   * and each time the events are set, for the current width and count.
   */
  private int leftMostPosition = Integer.MIN_VALUE;
  private int radius;
  private int padding;

  /**
   * With no XML attributes, radius and padding take their defaults.
   */
  public CircularEventCellView(Context context) {
    super(context);
    init(null);
  }

  public CircularEventCellView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public CircularEventCellView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }


  private void init(AttributeSet attrs) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircularEventCellView);
    try {
      // The radius is always 3dp converted to pixels; only padding comes from XML, and its
      // fallback of 5 is taken as pixels.
      radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics());
      padding = (int) typedArray.getDimension(R.styleable.CircularEventCellView_event_circle_padding, 5f);
    } finally {
      typedArray.recycle();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    getStateSet();
    // Before any setEvents call paintList is null, so no positions are computed.
    if (paintList != null) {
      int eventCount = paintList.size();

      Paint paint = new Paint();
      paint.setTextSize(getTextSize());
      Rect rect = new Rect();
      paint.getTextBounds("31", 0, 1, rect);
      // Measures only the first character of the string. With h=80 and a text height of 12,
      // eventCircleY is (240+12)/4=63, and onDraw then draws at 63*1.14=71.82.
      eventCircleY = (h * 3 + rect.height()) / 4;
      // Integer division centers the row on w/2. With w=100, radius 6 and padding 5, three events
      // give 50-1*2*11=28, so circles sit at 28, 50 and 72; two events give 28, then +11 makes 39,
      // so circles sit at 39 and 61.
      leftMostPosition = w / 2 - eventCount / 2 * 2 * (padding + radius);
      if (eventCount % 2 == 0) {
        leftMostPosition += radius + padding;
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    getStateSet();
    if (paintList != null) {
      int count = paintList.size();
      for (int i = 0; i < count; i++) {
        int x = calculateStartPoint(i);
        canvas.drawCircle(x, (float) (eventCircleY * 1.14), radius, paintList.get(i));
      }
    }
  }

  private int calculateStartPoint(int i) {
    return leftMostPosition + i * ((radius + padding) * 2);
  }

  @Override
  public void setEvents(List<CalendarEvent> events) {
    // A null list does nothing, so the previous circles stay.
    if (events != null) {
      paintList = new ArrayList<>(events.size());
      for (int i = 0; i < events.size(); i++) {
        CalendarEvent event = events.get(i);

        // at most three circles are drawn
        if(i==3){
          break;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(event.getColor());
        paintList.add(paint);
      }
      // Places the dots for the new count at the current size; a later size change places them
      // again.
      onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
      invalidate();
      requestLayout();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The second pass forces an exact height; for example, a width of 80 gives a height of 70.
    int squareHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth() * 7 / 8, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, squareHeightMeasureSpec);
  }
}
