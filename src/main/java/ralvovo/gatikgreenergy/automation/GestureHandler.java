/*
 * Turns raw touches into navigation gestures. filterTouch feeds each event to a GestureDetector
 * that uses this class as its listener. onFling classifies swipes by distance and speed and
 * reports them through the callback, and onDoubleTap reports double taps. Depending on
 * gestureMode, filterTouch also rewrites the event's action, so the view that receives the event
 * afterwards can ignore a touch that formed a gesture.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Handle swipe and double tap for navigation
 *
 */
public class GestureHandler extends GestureDetector.SimpleOnGestureListener
{
  private GestureDetector detector;
  private GestureCallback callback;

  /**
   * A fling counts only when distance and speed on one axis exceed minDistance and minVelocity. It
   * is rejected if either axis moved more than maxDistance. GestureDetector gives velocities in
   * pixels per second.
   */
  private int minDistance = 100;
  private int maxDistance = 1500;
  private int minVelocity = 3000;

  /**
   * Mode 1 cancels every event passed in. Mode 2 cancels only events the detector consumed.
   */
  private int gestureMode = 2;
  private boolean enabled = true;

  private boolean swipePending = false;

  /**
   * Constructor
   */
  public GestureHandler(Activity activity, GestureCallback callback)
  {
    this.detector = new GestureDetector(activity, this);
    this.callback = callback;
  } // GestureHandler(Activity, GestureCallback)

  public void filterTouch(MotionEvent event)
  {
    // When disabled, events pass unchanged and reach neither the detector nor the callback.
    if (this.enabled == false) return;

    boolean consumed = this.detector.onTouchEvent(event);

    // cancel the current touch action if a gesture has been detected and change touch
    // interpretation based on the gesture mode
    if (this.gestureMode == 1) {
      event.setAction( MotionEvent.ACTION_CANCEL );
    }
    else if (this.gestureMode == 2) {
      if (event.getAction() == -13) {
        event.setAction( MotionEvent.ACTION_UP );
      }
      else if (consumed) {
        event.setAction( MotionEvent.ACTION_CANCEL );
      }
      else if (this.swipePending) {
        event.setAction( MotionEvent.ACTION_DOWN );
        this.swipePending = false;
      }
    }
  } // filterTouch(MotionEvent)

  @Override
  public boolean onDoubleTap(MotionEvent event)
  {
    this.callback.onDoubleTapped();
    return true;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent event)
  {return true;}

  @Override
  public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY)
  {
    boolean result = true;

    // Example: start x 600, end x 400, velocityX -3500. diffX is 200, above 100, and the speed
    // 3500 is above 3000; the start lies right of the end, so this reports swipe 1.
    float diffX = Math.abs(start.getX() - finish.getX());
    float diffY = Math.abs(start.getY() - finish.getY());

    if (diffX > this.maxDistance || diffY > this.maxDistance) result = false;
    else {
      velocityX = Math.abs(velocityX);
      velocityY = Math.abs(velocityY);

      // 1, 2: a swipe to the left, to the right; 3, 4: up, down
      if (velocityX > this.minVelocity && diffX > this.minDistance) {
        if (start.getX() > finish.getX()) {
          this.callback.onSwipe( 1 );
        }
        else this.callback.onSwipe( 2 );
      }
      else if (velocityY > this.minVelocity && diffY > this.minDistance) {
        if (start.getY() > finish.getY()) {
          this.callback.onSwipe( 3 );
        }
        else this.callback.onSwipe( 4 );
      }
      else result = false;
    }
    return result;
  } // onFling (MotionEvent, MotionEvent, float, float)
} // class GestureHandler
